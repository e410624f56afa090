/*
 * Model contract with one call submitting a set-password request body.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * desc: 设置密码相关数据操作
 */

public interface PasswordSetModel extends IModel {

    Observable setPassword(RequestBody requestBody);

}
