/*
 * Model for changing a password. changePassword forwards the caller's request body unchanged to
 * HomeService from the repository manager and returns the response stream without subscribing to
 * it. onDestroy runs the base cleanup first and then drops the injected Gson and Application.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.api.service.HomeService;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import app.mvp.view.PasswordModel;

import com.jess.arms.integration.IRepositoryManager;

public class ChangePwdModel extends BaseModel implements PasswordModel {
    /**
     * Set after construction by ChangePwdModel_MembersInjector; no code in this class reads either
     * field.
     */
    Gson mGson;
    Application mApplication;

    public ChangePwdModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BaseResponse> changePassword(RequestBody requestBody) {
        return mRepositoryManager.obtainRetrofitService(HomeService.class).changePassword(requestBody);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
