/*
 * Login model built from a repository manager alone; its constructor also asks ARouter to inject
 * into the instance. The Gson and Application fields are otherwise set from outside after
 * construction. Login passes credentials to AuthCenterHelper with an AuthApi service, user info
 * comes from UserApi, and onDestroy clears the two fields.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.core.AuthCenterHelper;

import app.mvp.view.SessionModel;
import app.network.AuthApi;
import app.network.api.UserApi;

import io.reactivex.Observable;

import com.jess.arms.integration.IRepositoryManager;

import com.alibaba.android.arouter.launcher.ARouter;

public class LoginModel extends BaseModel implements SessionModel {
    Gson mGson;
    Application mApplication;

    public LoginModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
        // fill this model's injected fields
        ARouter.getInstance().inject(this);
    }

    @Override
    public Observable<BaseResponse<UserInfoDetails>> getUserInfo(LoginInfo loginInfo) {
        return mRepositoryManager.obtainRetrofitService(UserApi.class).getCurrentUser();
    }

    @Override
    public Observable<LoginInfo> login(String username, String password, String tenancyName, String server, String productID) {
        // The service is obtained on each call, and the five strings pass through unchanged.
        return AuthCenterHelper.login(mRepositoryManager.obtainRetrofitService(AuthApi.class), username, password, tenancyName, server, productID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
