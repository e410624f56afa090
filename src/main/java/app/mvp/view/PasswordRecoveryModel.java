/*
 * Model contract for password recovery: one call sends a verification code to a phone number,
 * another submits a retrieve-password body.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * desc: 找回密码相关
 */

public interface PasswordRecoveryModel extends IModel {


    Observable sendVerifyCode(String phone);

    Observable retrievePassword(RequestBody body);
}
