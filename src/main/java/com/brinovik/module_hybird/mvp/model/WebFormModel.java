package com.brinovik.module_hybird.mvp.model;

import android.app.Application;

import api.ApiService;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;

import core.AppSettings;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import network.RetrofitHelper;

import okhttp3.RequestBody;

import upload.UploadFileContract;

import app.base.SharedPrefs;

public class WebFormModel extends BaseModel implements UploadFileContract {
    Gson gson;
    Application application;

    public WebFormModel(AppSettings repositoryManager) {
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
        return RetrofitHelper.getRetrofit(application).create(ApiService.class).upload(header, url, requestBody);
    }

}
