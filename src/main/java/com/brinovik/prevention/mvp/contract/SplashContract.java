/*
 * Both login variants emit LoginInfo unwrapped. getUserInfo needs that LoginInfo and returns
 * BaseResponse-wrapped details, so it follows a login call. The View gets refreshLogo and
 * showOrgSelect callbacks, plus separate success and error callbacks for the user-info step.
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

public interface SplashContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void showOrgSelect(List<LoginInfo.Company> companyList);

        void refreshLogo(String logo);

        void getUserInfoSuccess(String companyId);

        /**
         * Unlike the other login contracts, this View has its own no-argument error callback for
         * the user-info step.
         */
        void getUserInfoError();
    }

    interface Model extends IModel {
        Observable<LoginInfo> singleSignOnLogin(RequestBody body);

        Observable<LoginInfo> login(RequestBody body);

        Observable<BaseResponse<UserInfoDetails>> getUserInfo(LoginInfo loginInfo);
    }
}
