/*
 * Model contract with the shared login and getUserInfo signatures, plus a relation change keyed by
 * stuCode and an ID card number.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;
import com.brinovik.commonsdk.bean.LoginInfo;

import io.reactivex.Observable;

/**
 * desc:信息公示相关数据操作
 */

public interface RelationModel extends IModel {

    Observable login(String username, String password, String phoneNumber, String phoneSmsCode, String captchaKey);

    Observable getUserInfo(LoginInfo loginInfo);

    Observable changeRelation(String stuCode, String idCardNo);
}
