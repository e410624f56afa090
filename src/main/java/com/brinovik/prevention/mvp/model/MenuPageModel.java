/*
 * Model for the menu page. It sends a menu-tree lookup by code and a visit-save request, each
 * through a HomeService obtained from the repository manager on every call. Neither request reads
 * mGson or mApplication, which onDestroy clears.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.api.service.HomeService;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;

import app.mvp.view.MenuTreeModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import com.jess.arms.integration.IRepositoryManager;

public class MenuPageModel extends BaseModel implements MenuTreeModel {
    Gson mGson;
    Application mApplication;

    public MenuPageModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }

    @Override
    public Observable<BaseResponse<List<HomeMenuBean>>> getMenuTrees(String code) {
        // code is passed to the service unchanged, with no check for null or empty.
        return mRepositoryManager.obtainRetrofitService(HomeService.class).getMenuTrees(code);
    }

    @Override
    public Observable<BaseResponse> saveZjVisit(RequestBody body) {
        // body is forwarded as given, so the caller builds the full request payload.
        return mRepositoryManager.obtainRetrofitService(HomeService.class).saveZjVisit(body);
    }
}
