/*
 * Model contract with the same login and getUserInfo signatures as CredentialModel, each returning
 * a raw Observable.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;
import com.brinovik.commonsdk.bean.LoginInfo;

import io.reactivex.Observable;

/**
 * desc: 登录相关数据操作
 */
public interface LoginModel extends IModel {

    Observable login(String username, String password, String phoneNumber, String phoneSmsCode, String captchaKey);

    Observable getUserInfo(LoginInfo loginInfo);
}
