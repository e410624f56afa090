/*
 * The Model offers login and singleSignOnLogin, which both take a ready RequestBody and emit
 * LoginInfo directly rather than wrapped in BaseResponse. getUserInfo needs a LoginInfo as input,
 * so it can only run after one of those two calls has produced one. The View either shows an
 * organisation picker or receives a company id.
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

public interface LoginContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        /**
         * The boolean comes alongside the company list, so the caller chooses both values before
         * calling.
         */
        void showOrgSelect(boolean hasProject, List<LoginInfo.Company> companyList);

        void getUserInfoSuccess(String companyId);
    }

    interface Model extends IModel {
        Observable<LoginInfo> login(RequestBody body);

        Observable<LoginInfo> singleSignOnLogin(RequestBody body);

        Observable<BaseResponse<UserInfoDetails>> getUserInfo(LoginInfo loginInfo);
    }
}
