/*
 * Provides the two calls of the password-recovery flow: sending a verification code to a phone
 * number and submitting the recovery request body. Both are returned as HomeService Observables
 * obtained from the repository manager, so nothing is sent until a caller subscribes.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.api.service.HomeService;

import io.reactivex.Observable;

import javax.inject.Inject;

import okhttp3.RequestBody;

import app.mvp.view.PasswordRecoveryModel;

public class ResetPwdModel extends BaseModel implements PasswordRecoveryModel {

    @Inject
    Gson mGson;
    @Inject
    Application mApplication;

    public ResetPwdModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }

    @Override
    public Observable<BaseResponse> sendVerifyCode(String phone) {
        // The phone number is passed through exactly as given; this method does no formatting or
        // checking.
        return mRepositoryManager.obtainRetrofitService(HomeService.class)
                .sendVerifyCode(phone);
    }

    @Override
    public Observable<BaseResponse> retrievePassword(RequestBody requestBody) {
        // The request body is sent as the caller built it; this model adds no headers or fields.
        return mRepositoryManager.obtainRetrofitService(HomeService.class)
                .retrievePassword(requestBody);
    }

}
