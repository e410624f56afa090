/*
 * Provides the upload side of the web form screen: uploadFile builds a Bearer Authorization header
 * from the stored token and delegates to the BybirdService Retrofit interface.
 * WebFormModel_MembersInjector sets gson and application after construction, so uploadFile depends
 * on that injection and cannot work once onDestroy has nulled them.
 */
package com.brinovik.module_hybird.mvp.model;

import android.app.Application;

import com.brinovik.module_hybird.http.service.BybirdService;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;

import com.jess.arms.integration.IRepositoryManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import com.brinovik.module_hybird.http.RetrofitManager;

import okhttp3.RequestBody;

import upload.UploadFileRepository;

import app.base.SharedPrefs;

public class WebFormModel extends BaseModel implements UploadFileRepository {
    Gson gson;
    Application application;

    public WebFormModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.gson = null;
        this.application = null;
    }

    @Override
    public Observable uploadFile(String url, RequestBody requestBody) {
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + SharedPrefs.getString(application, "token"));
        return RetrofitManager.getInstance(application).create(BybirdService.class).uploadImg(header, url, requestBody);
    }

}
