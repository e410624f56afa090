/*
 * Main-screen model with three requests. The current user comes from the repository manager's
 * UserApi service. The push-id upload and message-token lookup both read mApplication, to fetch
 * the stored token and to obtain RetrofitManager. Those two therefore need mApplication injected
 * before they are called, and onDestroy sets it back to null.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.prevention.mvp.model.api.service.HomeService;

import app.base.SharedPrefs;
import app.mvp.view.PermissionModel;
import app.network.api.UserApi;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import com.brinovik.module_hybird.http.RetrofitManager;

import com.jess.arms.integration.IRepositoryManager;

/**
 * Model for the main screen; the push and message-token requests go through RetrofitManager with full
 * URLs instead of the repository.
 */
public class MainModel extends BaseModel implements PermissionModel {
    Gson mGson;
    Application mApplication;

    public MainModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Unlike the other two requests, this one does not read mApplication.
     */
    public Observable<BaseResponse<UserInfoDetails>> getUserInfo() {
        return mRepositoryManager.obtainRetrofitService(UserApi.class).getCurrentUser();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }

    public Observable<BaseResponse> setPushId(String pushId, RequestBody body) {
        // pushId is appended to the query string without encoding, so callers must pass a URL-safe
        // value.
        String url = "https://gateway.example/gw/message-api/message/pushTokenToInfoCenter?token=" + pushId;
        Map<String, String> headers = new HashMap<>();
        // The token is read from shared preferences on every call, so a token stored after the
        // model was built is still used.
        headers.put("Authorization", "Bearer " + SharedPrefs.getString(mApplication, "token"));
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).setPushData(url, headers, body);
    }

    public Observable<BaseResponse<Map<String, Object>>> getMessageToken(String username) {
        // username becomes the final path segment without encoding, so a value containing a slash
        // would change the path.
        String url = "https://gateway.example/gw/message-api/message/mqtt/getTokenByUserCode/" + username;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).getTokenByUserCode(url);
    }
}
