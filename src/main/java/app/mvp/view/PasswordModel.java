/*
 * Model contract with one call sending a password change request body.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * desc: 修改密码相关数据操作
 */

public interface PasswordModel extends IModel {

    Observable changePassword(RequestBody requestBody);

}
