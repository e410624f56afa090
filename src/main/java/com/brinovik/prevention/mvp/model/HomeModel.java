/*
 * Supplies the home screen's network calls as RxJava Observables, mostly forwarding to HomeService
 * or FileApi obtained from the repository manager. Several methods read the stored "token" and
 * "user_id" values from SharedPrefs through mApplication. They use these to build a Bearer
 * Authorization header or a request body, so mApplication must be injected before any of those
 * methods runs. uploadSignFile chains two FileApi calls and stores the uploaded file's id locally
 * between them.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.UserExt;
import com.brinovik.prevention.mvp.model.api.service.HomeService;
import com.brinovik.prevention.mvp.model.entity.CyMenu;
import com.brinovik.prevention.mvp.model.entity.HomeData;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;
import com.brinovik.prevention.mvp.model.entity.SassMenus;
import com.brinovik.prevention.mvp.model.entity.Task;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.mvp.view.MenuModel;

import com.brinovik.module_hybird.http.RetrofitManager;

import app.network.api.FileApi;

import com.jess.arms.integration.IRepositoryManager;

import app.base.SharedPrefs;

import com.alibaba.fastjson.JSON;

/**
 * Model for the home screen. Most calls use HomeService from the repository manager. The message
 * calls build their own Retrofit through RetrofitManager and pass a full URL per request.
 */
public class HomeModel extends BaseModel implements MenuModel {
    Gson mGson;
    Application mApplication;

    public HomeModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    public Observable<BaseResponse<List<HomeMenuBean>>> getAllMenus() {
        Map<String, String> head = new HashMap<>();
        String token = SharedPrefs.getString(mApplication, "token");
        head.put("Authorization", "Bearer " + token);
        return mRepositoryManager.obtainRetrofitService(HomeService.class).getAllMenus();
    }

    @Override
    public Observable<BaseResponse<List<HomeMenuBean>>> getCyMenus() {
        return mRepositoryManager.obtainRetrofitService(HomeService.class).requestCyMenuData();
    }

    public Observable<BaseResponse<HomeData>> getHomeData() {
        return mRepositoryManager.obtainRetrofitService(HomeService.class).getHomeData();
    }

    @Override
    public Observable<BaseResponse<List<MacInfo>>> getMacInfoList() {
        return mRepositoryManager.obtainRetrofitService(HomeService.class).getMacInfoList();
    }

    @Override
    public Observable<BaseResponse<List<HomeMenuBean>>> getMenuTree() {
        return mRepositoryManager.obtainRetrofitService(HomeService.class).requestMenuData();
    }

    @Override
    public Observable<BaseResponse<Integer>> getMessageCountByUserId(String serialNo, String userId) {
        // Puts serialNo into the path and passes userId as the token query parameter. The stored
        // login token is sent separately as a Bearer header.
        String urlAndroid = "https://gateway.example/gw/message-api/message/getMessageCountByUserId/android/" + serialNo + "?token=" + userId;
        Map<String, String> head = new HashMap<>();
        String token = SharedPrefs.getString(mApplication, "token");
        head.put("Authorization", "Bearer " + token);
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).getMessageCountByUserId(urlAndroid, head);
    }

    @Override
    public Observable<BaseResponse<Map<String, Object>>> getMessageToken(String userId) {
        // The user id is appended to the path, and this request sends no Authorization header.
        String urlAndroid = "https://gateway.example/gw/message-api/message/mqtt/getTokenByUserCode/" + userId;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).getTokenByUserCode(urlAndroid);

    }

    /**
     * Message count keyed only on userId. Its response is a map from string keys to integer counts
     * instead of a single Integer, and it sends the same Bearer header as getMessageCountByUserId.
     */
    public Observable<BaseResponse<Map<String, Integer>>> getOldMessageCountByUserId(String userId) {
        String urlAndroid = "https://gateway.example/gw/message-api/message/getMessageCountByUserId/" + userId;
        Map<String, String> head = new HashMap<>();
        String token = SharedPrefs.getString(mApplication, "token");
        head.put("Authorization", "Bearer " + token);
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).getOldMessageCountByUserId(urlAndroid, head);

    }

    @Override
    public Observable<BaseResponse<SassMenus>> getSassMenus() {
        // The header map is passed into getSassMenus, so the token read here is what goes with the
        // request.
        String token = SharedPrefs.getString(mApplication, "token");
        Map<String, String> head = new HashMap<>();
        head.put("Authorization", "Bearer " + token);
        return mRepositoryManager.obtainRetrofitService(HomeService.class).getSassMenus(head);
    }

    @Override
    public Observable<BaseResponse<UserExt>> getUserExt() {
        // The Bearer header and the stored user_id, both read from SharedPrefs, go to FileApi
        // rather than HomeService.
        String token = SharedPrefs.getString(mApplication, "token");
        Map<String, String> head = new HashMap<>();
        head.put("Authorization", "Bearer " + token);
        String userId = SharedPrefs.getString(mApplication, "user_id");
        return  mRepositoryManager.obtainRetrofitService(FileApi.class).getUserExt(userId,head);
    }

    @Override
    public Observable<BaseResponse<List<CyMenu>>> getZjMenus() {
        String userId = SharedPrefs.getString(mApplication, "user_id");
        // For a stored user id of 42, the body holds userId "42" and type "0". Both are strings
        // because the map is Map<String, String>.
        Map<String, String> data = new HashMap<>();
        data.put("userId", userId);
        data.put("type", "0");
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(data));
        return mRepositoryManager.obtainRetrofitService(HomeService.class).requestRecentMenuData(body);
    }

    @Override
    public Observable<BaseResponse> loginOut() {
        // Token and tenantId travel together in one Object-valued map handed to
        // HomeService.loginOut, so tenantId stays the Integer 1 rather than a string.
        Map<String, Object> param = new HashMap<>();
        String token = SharedPrefs.getString(mApplication, "token");
        param.put("Authorization", "Bearer " + token);
        param.put("tenantId", 1);
        return mRepositoryManager.obtainRetrofitService(HomeService.class).loginOut(param);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once mApplication is cleared, no method that reads SharedPrefs or calls RetrofitManager should
        // run on this model.
        this.mGson = null;
        this.mApplication = null;
    }

    public Observable<BaseResponse<Task>> queryCompletedTask(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(HomeService.class).queryCompletedTask(body);
    }

    @Override
    public Observable<BaseResponse<Task>> queryTask(RequestBody body) {
        // Forwards the caller's body unchanged; this class adds no header to the query calls.
        return mRepositoryManager.obtainRetrofitService(HomeService.class).queryTask(body);
    }

    @Override
    public Observable<BaseResponse> queryTaskCount(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(HomeService.class).queryTaskCount(body);
    }

    @Override
    public Observable<BaseResponse> saveZjVisit(RequestBody body) {
        return mRepositoryManager.obtainRetrofitService(HomeService.class).saveZjVisit(body);
    }

    /**
     * Uploads with headers bucket=hse and type=signature. flatMap makes updateAutograph start only
     * after the upload emits its response.
     */
    public Observable<BaseResponse> uploadSignFile(RequestBody body) {
        Map<String,String> headers = new HashMap<>();
        headers.put("bucket","hse");
        headers.put("type","signature");
        return mRepositoryManager.obtainRetrofitService(FileApi.class).uploadFileCopy(headers,body).flatMap(baseResponse -> {
            // The id is saved as user_sign before the second request is sent, so it stays stored
            // even if updateAutograph fails. If getData() returns null, the lambda throws and the
            // stream ends with an error.
            SharedPrefs.putString(mApplication, "user_sign", baseResponse.getData().getId());
            return mRepositoryManager.obtainRetrofitService(FileApi.class).updateAutograph(baseResponse.getData().getId());
        });

    }
}
