/*
 * Serves the web form screen's network calls: message-service token lookup, push-id registration,
 * user extension data, logout, file upload and task queries. Most calls build a header map holding
 * "Bearer " plus the token stored in SharedPrefs under "token", then pass it to the chosen
 * service. Gson and Application are not constructor arguments and must be assigned after
 * construction before any call that reads them.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.UserExt;
import com.brinovik.prevention.mvp.model.api.service.HomeService;
import com.brinovik.prevention.mvp.model.entity.Task;

import app.network.api.FileApi;
import app.mvp.view.UserTaskModel;
import io.reactivex.Observable;
import app.base.SharedPrefs;
import com.brinovik.commonsdk.http.UploadRetrofitClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import com.brinovik.module_hybird.http.RetrofitManager;

import com.brinovik.module_hybird.http.service.BybirdService;

/**
 * Uses three clients: repository-manager services, RetrofitManager and UploadRetrofitClient.
 * Every call except the two task queries reads mApplication, which onDestroy sets to null.
 */
public class WebFormModel extends BaseModel implements UserTaskModel {

    Gson mGson;
    Application mApplication;

    public WebFormModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }

    /**
     * Builds the full URL by appending userCode to a fixed gateway path, so the request does not
     * use the repository manager's base URL; a null userCode becomes the text "null" in the path.
     */
    public Observable<BaseResponse<Map<String, Object>>> getMessageToken(String userCode) {
        String url = "https://gateway.example/gw/message-api/message/mqtt/getTokenByUserCode/" + userCode;

        return RetrofitManager.getInstance(mApplication)
                .create(HomeService.class).getTokenByUserCode(url);

    }

    @Override
    public Observable<BaseResponse<UserExt>> getUserExt() {
        Map<String, String> map = new HashMap<>();
        String auth = SharedPrefs.getString(mApplication, "token");
        map.put("Authorization", "Bearer " + auth);
        // user_id from SharedPrefs selects whose extension data is fetched; the Authorization
        // header goes in a separate map argument.
        String user_id = SharedPrefs.getString(mApplication, "user_id");
        return mRepositoryManager.obtainRetrofitService(FileApi.class).getUserExt(user_id, map);
    }


    public Observable<BaseResponse> setPushId(String pushToken, RequestBody body) {
        // pushToken travels as the token query parameter on a fixed URL while the body carries the
        // rest, and the bearer header comes from the stored token.
        String url = "https://gateway.example/gw/message-api/message/pushTokenToInfoCenter?token=" + pushToken;
        Map<String, String> map = new HashMap<>();
        String auth = SharedPrefs.getString(mApplication, "token");
        map.put("Authorization", "Bearer " + auth);
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).setPushData(url, map, body);
    }

    @Override
    public Observable<BaseResponse> loginOut() {
        // The map is Map<String, Object> because tenantId is the integer 1 next to the string
        // Authorization value; both go to loginOut in one argument.
        Map<String, Object> map = new HashMap<>();
        String auth = SharedPrefs.getString(mApplication, "token");
        map.put("Authorization", "Bearer " + auth);
        map.put("tenantId", 1);
        return mRepositoryManager.obtainRetrofitService(HomeService.class).loginOut(map);
    }


    @Override
    public Observable<com.brinovik.module_hybird.bean.FileUploadResponse> uploadFile(String type, RequestBody body) {
        Map<String, String> map = new HashMap<>();
        String auth = SharedPrefs.getString(mApplication, "token");
        map.put("Authorization", "Bearer " + auth);
        // Uploads go through UploadRetrofitClient, not the repository manager. type travels alongside
        // the header map and body.
        return UploadRetrofitClient.get(mApplication).create(BybirdService.class).uploadImg(map, type, body);
    }

    @Override
    public Observable<BaseResponse<Task>> queryTask(RequestBody body) {
        // Both task calls go through the repository manager and pass body straight on; they need
        // no header map.
        return mRepositoryManager.obtainRetrofitService(HomeService.class).queryTask(body);
    }

    @Override
    public Observable<BaseResponse> queryTaskCount(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(HomeService.class).queryTaskCount(body);
    }
}
