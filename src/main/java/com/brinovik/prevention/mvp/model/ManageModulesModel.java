/*
 * Model for the module-management data. It issues one request through the repository manager's
 * HomeService, obtaining the service on each call. onDestroy clears the Gson and Application
 * fields, which that request does not read.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.api.service.HomeService;
import com.brinovik.prevention.mvp.model.entity.ManageData;

import app.mvp.view.CacheModel;

import io.reactivex.Observable;

import com.jess.arms.integration.IRepositoryManager;

public class ManageModulesModel extends BaseModel implements CacheModel {
    Gson mGson;
    Application mApplication;

    public ManageModulesModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    public Observable<BaseResponse<ManageData>> getManageData() {
        return mRepositoryManager.obtainRetrofitService(HomeService.class).getManageData();
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the two fields are dropped.
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
