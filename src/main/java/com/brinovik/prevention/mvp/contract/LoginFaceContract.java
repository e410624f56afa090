/*
 * Covers single sign-on only. singleSignOnLogin exchanges a RequestBody for LoginInfo, and
 * getUserInfo needs that LoginInfo to fetch BaseResponse-wrapped UserInfoDetails, which fixes the
 * order of the two calls. Unlike LoginContract, showOrgSelect takes only the company list, with no
 * boolean flag.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserInfoDetails;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public interface LoginFaceContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void showOrgSelect(List<LoginInfo.Company> companyList);

        void getUserInfoSuccess(String companyId);
    }

    interface Model extends IModel {
        Observable<LoginInfo> singleSignOnLogin(RequestBody body);

        Observable<BaseResponse<UserInfoDetails>> getUserInfo(LoginInfo loginInfo);
    }
}
