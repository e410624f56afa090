/*
 * Sends the work items' requests: a page of a user's messages, a list with the fixed segment 2
 * whose user id comes from stored preferences, a token by user code, and marking messages read
 * either by body or by user id. Each method concatenates an address, gets HomeService from
 * RetrofitManager with the Application field, and returns its Observable unchanged. The
 * Application field is set after construction by the factory. It is needed both for
 * RetrofitManager and for reading preferences.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.api.service.HomeService;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import app.mvp.view.MessageSyncModel;

import com.brinovik.module_hybird.http.RetrofitManager;

import com.jess.arms.integration.IRepositoryManager;

import app.base.SharedPrefs;

/**
 * Function: 办件
 */
public class MessageWorkModel extends BaseModel implements MessageSyncModel {

    /***
     * gson对象
     */
    Gson mGson;
    /***
     * 应用程序上下文
     */
    Application mApplication;

    /***
     * 构造函数
     * @param repositoryManager
     */
    public MessageWorkModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /***
     * 根据用户标识获取消息列表
     * @param token 登陆认证
     * @param body 参数
     * @return
     */
    @Override
    public Observable<BaseResponse<Map<String, Object>>> getPageMessageListByUserId(String token, RequestBody body) {
        // Token abc gives /getPageMessageListByUserId?token=abc; the caller's body holds the
        // paging values.
        String url = "https://gateway.example" +
                "/gw/message-api/message/getPageMessageListByUserId?token=" + token;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).getPageMessageListByUserId(url, body);
    }

    /***
     * 根据类型和用户标识获取消息列表
     * @param token 登陆认证
     * @return
     */
    public Observable<BaseResponse> getPageMessageListByTypeAndUserId(String token) {
        // The user id is read from preferences under the key user_id rather than passed in, so it
        // is whatever was stored there. If SharedPrefs returns null, the address contains the text
        // null.
        String userId = SharedPrefs.getString(mApplication, "user_id");
        // Fixed segments android and 2 come before the id. For example, stored id u1 and token abc
        // give /getMessageListByUserIdAndBusinessType/android/2/u1?token=abc.
        String url = "https://gateway.example" +
                "/gw/message-api/message/getMessageListByUserIdAndBusinessType/android/2/" + userId + "?token=" + token;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).getPageMessageListByTypeAndUserId(url);
    }

    /***
     * 获取webSocket连接token
     * @param userCode 用户编码
     * @return
     */
    @Override
    public Observable<BaseResponse<Map<String, Object>>> getMessageToken(String userCode) {
        String url = "https://gateway.example" + "/gw/message-api/message/mqtt/getTokenByUserCode/" + userCode;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).getTokenByUserCode(url);
    }

    /***
     * 批量更新消息状态
     * @param token 登陆认证
     * @param body 参数
     * @return
     */
    @Override
    public Observable<BaseResponse> batchUpdateIsReadToInfoCenter(String token, RequestBody body) {
        // The address carries only the token; body chooses which messages are marked read.
        String url = "https://gateway.example" + "/gw/message-api/message/batchUpdateIsReadToInfoCenter?token=" + token;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).batchUpdateIsReadToInfoCenter(url, body);
    }

    /***
     * 批量更新消息状态
     * @param userId 用户标识
     * @param token 验证
     * @return
     */
    @Override
    public Observable<BaseResponse> batchUpdateIsReadByUserId(String userId, String token) {
        // Marks messages read by putting the user id in the path, unlike
        // batchUpdateIsReadToInfoCenter, which sends a body. For example, u1 and abc give
        // /batchUpdateIsReadByUserId/u1?token=abc.
        String url = "https://gateway.example" +
                "/gw/message-api/message/batchUpdateIsReadByUserId/" + userId + "?token=" + token;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).batchUpdateIsReadByUserId(url);
    }

    /***
     * 销毁调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After these fields are nulled, request methods pass null to RetrofitManager.getInstance,
        // and getPageMessageListByTypeAndUserId also passes it to SharedPrefs.getString.
        this.mGson = null;
        this.mApplication = null;
    }
}
