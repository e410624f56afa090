/*
 * Wraps the login and current-user requests behind the LoginModel interface. login hands an
 * AuthApi service and the credentials to AuthCenterHelper, and getUserInfo asks UserApi for the
 * current user. Gson and Application are not constructor arguments; they are assigned after
 * construction by SplashModel_Factory, and onDestroy clears them.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.core.AuthCenterHelper;

import app.network.api.UserApi;
import app.network.AuthApi;
import app.mvp.view.LoginModel;
import io.reactivex.Observable;

import com.alibaba.android.arouter.launcher.ARouter;

public class SplashModel extends BaseModel implements LoginModel {

    Gson mGson;
    Application mApplication;

    public SplashModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
        // Runs inside the constructor, so it happens before the factory assigns mGson and
        // mApplication.
        ARouter.getInstance().inject(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }

    @Override
    public Observable<com.brinovik.commonsdk.bean.LoginInfo> login(String username, String password, String loginType, String grantType, String scope) {
        return AuthCenterHelper.login(mRepositoryManager.obtainRetrofitService(AuthApi.class), username, password, loginType, grantType, scope);
    }

    @Override
    public Observable<BaseResponse<UserInfoDetails>> getUserInfo(com.brinovik.commonsdk.bean.LoginInfo loginInfo) {

        return mRepositoryManager.obtainRetrofitService(UserApi.class).getCurrentUser();

    }


}
