/*
 * Manages search tag records through the model: adding one, deleting one or all, and reading them
 * back. The presenter registers itself with the event bus when it is constructed.
 * buildSearchRequest serialises an empty parameter map into a JSON body and shows the loading
 * indicator.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BasePresenter;

import app.mvp.view.SplashView;
import app.mvp.view.TagRecordModel;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.jess.arms.integration.EventBusManager;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

public class SearchPresenter extends BasePresenter<TagRecordModel, SplashView> {
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    ImageLoader imageLoader;
    @Inject
    AppManager appManager;

    @Inject
    public SearchPresenter(TagRecordModel model, SplashView rootView) {
        super(model, rootView);
        // Registration happens in the constructor, so each injected instance is on the bus from
        // the moment it is created.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }

    public void addRecord(String tag) {
        mModel.addRecords(tag);
    }

    public void deleteRecord(String tag) {
        mModel.deleteRecord(tag);
        // The indicator is hidden as soon as the model call returns; deleteAllRecords does the
        // same.
        mRootView.hideLoading();
    }
    public void deleteAllRecords() {
        mModel.deleteUsernameAllRecords();
        mRootView.hideLoading();
    }

    public List getAllTags() {
        // Returns the model's list directly, as a raw List.
        return mModel.getAllTags();
    }

    public void buildSearchRequest(){

        HashMap params = new HashMap();
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(mediaType, new Gson().toJson(params));

        mRootView.showLoading();
    }



}
