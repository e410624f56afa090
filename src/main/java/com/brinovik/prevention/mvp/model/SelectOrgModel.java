/*
 * Serves the organization-switch flow: changing the user's relation, fetching the current user's
 * details and logging in again. Each of these returns an Observable built from a Retrofit service
 * through the repository manager, so nothing runs until a caller subscribes. The model also
 * registers with EventBusManager when constructed.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.core.AuthCenterHelper;

import io.reactivex.Observable;

import javax.inject.Inject;

import app.mvp.view.RelationModel;

import app.network.AuthApi;

import app.network.api.UserApi;

import com.jess.arms.integration.EventBusManager;

public class SelectOrgModel extends BaseModel implements RelationModel {

    @Inject
    Gson mGson;
    @Inject
    Application mApplication;

    public SelectOrgModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
        // Registration happens in the constructor, before mGson and mApplication are injected.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }

    @Override
    public Observable<BaseResponse<LoginInfo>> changeRelation(String userRelationId, String secretKey) {
        // The relation id and secret key are sent as given. The server's answer comes back wrapped
        // in a BaseResponse that carries a LoginInfo.
        return mRepositoryManager.obtainRetrofitService(UserApi.class)
                .changeRelation(userRelationId, secretKey);
    }

    @Override
    public Observable<BaseResponse<UserInfoDetails>> getUserInfo(LoginInfo loginInfo) {
        // getCurrentUser takes no arguments, so the loginInfo parameter plays no part in the
        // request.
        return mRepositoryManager.obtainRetrofitService(UserApi.class)
                .getCurrentUser();
    }

    @Override
    public Observable<LoginInfo> login(String username, String password, String type, String ClientId, String clientSecret) {
        // Login is handed to AuthCenterHelper with an AuthApi instance; the credentials, type,
        // client id and secret pass through unchanged.
        return AuthCenterHelper.login(mRepositoryManager.obtainRetrofitService(AuthApi.class),
                username, password, type, ClientId, clientSecret);
    }
}
