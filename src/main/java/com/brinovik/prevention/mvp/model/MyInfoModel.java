/*
 * Supplies the avatar and image upload calls for the user-info screen by building FileApi requests
 * through the repository manager. It returns the Observables without subscribing, so no request
 * runs until a caller subscribes. The injected Application is used only to read the stored token.
 * onDestroy drops both injected references after the base cleanup.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.FileUploadModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import app.base.SharedPrefs;

import app.mvp.view.AvatarModel;

import app.network.api.FileApi;

import okhttp3.RequestBody;

public class MyInfoModel extends BaseModel implements AvatarModel {

    @Inject
    Gson mGson;
    @Inject
    Application mApplication;

    public MyInfoModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }

    @Override
    public Observable<BaseResponse> uploadAvatar(String avatarUrl) {
        Map<String, String> headers = new HashMap<>();
        // The token is read from SharedPrefs on each call, so a token saved after this model was
        // built is still used. mApplication must be set here, so this must not run after onDestroy
        // has cleared it.
        headers.put("Authorization", "Bearer " + SharedPrefs.getString(mApplication, "token"));
        return mRepositoryManager.obtainRetrofitService(FileApi.class)
                .updateAvatar(avatarUrl, headers);
    }

    @Override
    public Observable<FileUploadModel> uploadImage(RequestBody body) {
        Map<String, String> queryMap = new HashMap<>();
        // Fixed bucket query parameter sent with every image upload; the multipart body is passed
        // on unchanged.
        queryMap.put("bucket", "hse");
        return mRepositoryManager.obtainRetrofitService(FileApi.class)
                .upload(queryMap, body);
    }
}
