/*
 * Login model that receives its repository manager, Gson and Application through the constructor.
 * It turns credentials into a login request and a current-user request. Each request method asks
 * the repository manager for its Retrofit service on every call, and neither reads mGson or
 * mApplication. onDestroy drops those two references after the base cleanup.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.core.AuthCenterHelper;

import app.mvp.view.CredentialModel;
import app.network.AuthApi;
import app.network.api.UserApi;

import io.reactivex.Observable;

import com.jess.arms.integration.IRepositoryManager;

public class LoginFaceModel extends BaseModel implements CredentialModel {
    Gson mGson;
    Application mApplication;

    public LoginFaceModel(IRepositoryManager repositoryManager, Gson gson, Application application) {
        super(repositoryManager);
        this.mGson = gson;
        this.mApplication = application;
    }

    @Override
    public Observable<BaseResponse<UserInfoDetails>> getUserInfo(LoginInfo loginInfo) {
        return mRepositoryManager.obtainRetrofitService(UserApi.class).getCurrentUser();
    }

    @Override
    public Observable<LoginInfo> login(String username, String password, String tenancyName, String server, String productID) {
        // All five arguments go unchanged to AuthCenterHelper.login, together with an AuthApi
        // service obtained for this call.
        return AuthCenterHelper.login(mRepositoryManager.obtainRetrofitService(AuthApi.class), username, password, tenancyName, server, productID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request methods above do not read these fields, so clearing them does not change
        // what they send.
        this.mGson = null;
        this.mApplication = null;
    }
}
