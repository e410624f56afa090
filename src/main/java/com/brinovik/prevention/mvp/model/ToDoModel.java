package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.api.service.HomeService;
import com.brinovik.prevention.mvp.model.entity.OpenUrl;
import com.brinovik.prevention.mvp.model.entity.Task;

import app.mvp.view.TaskModel;
import io.reactivex.Observable;

import okhttp3.RequestBody;

public class ToDoModel extends BaseModel implements TaskModel {

    Gson mGson;
    Application mApplication;

    public ToDoModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }

    @Override
    public Observable<BaseResponse<Task>> queryTask(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(HomeService.class).queryTask(body);
    }

    @Override
    public Observable<BaseResponse<OpenUrl>> queryOpenUrl(String deliveryId) {
        // deliveryId is passed through to getFormUrl as given; an empty or null id is not checked
        // here.
        return mRepositoryManager.obtainRetrofitService(HomeService.class).getFormUrl(deliveryId);
    }

    @Override
    public Observable<BaseResponse<Task>> querySentTask(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(HomeService.class).querySentTask(body);
    }

    @Override
    public Observable<BaseResponse<Task>> queryCompletedTask(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(HomeService.class).queryCompletedTask(body);
    }

}
