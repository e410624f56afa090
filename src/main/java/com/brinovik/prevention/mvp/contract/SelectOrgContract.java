/*
 * Provides both login variants plus changeRelation, which takes a company id and returns a
 * BaseResponse-wrapped LoginInfo. getUserInfo needs a LoginInfo from one of these calls. The
 * View's only callback, getUserInfoSuccess, takes a company id.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserInfoDetails;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface SelectOrgContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void getUserInfoSuccess(String companyId);
    }

    interface Model extends IModel {
        Observable<LoginInfo> singleSignOnLogin(RequestBody body);

        Observable<LoginInfo> login(RequestBody body);

        Observable<BaseResponse<LoginInfo>> changeRelation(String companyId);

        Observable<BaseResponse<UserInfoDetails>> getUserInfo(LoginInfo loginInfo);
    }
}
