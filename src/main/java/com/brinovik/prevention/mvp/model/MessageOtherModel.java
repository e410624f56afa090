/*
 * Issues requests for a page of a user's messages, clearing one business type's messages for a
 * user, a token by user code, and marking messages read. Each method builds an address by
 * concatenation, gets HomeService from RetrofitManager with the Application field, and returns the
 * call's Observable. It adds no scheduling or error handling. The Application field is set after
 * construction by the factory or the members injector, and it is cleared in onDestroy.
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

import app.mvp.view.MessageDetailModel;

import com.brinovik.module_hybird.http.RetrofitManager;

import com.jess.arms.integration.IRepositoryManager;

/**
 * Implements MessageDetailModel with the same four request addresses as MessageNewsModel, apart
 * from the business type segment used when clearing.
 */
public class MessageOtherModel extends BaseModel implements MessageDetailModel {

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
    public MessageOtherModel(IRepositoryManager repositoryManager) {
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
        // Token abc gives /getPageMessageListByUserId?token=abc; paging and filters are whatever
        // the caller put in body.
        String url = "https://gateway.example" +
                "/gw/message-api/message/getPageMessageListByUserId?token=" + token;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).getPageMessageListByUserId(url, body);
    }

    /***
     * 根据类型和用户标识清空消息
     * @param token 登陆认证
     * @param userId 用户标识
     * @return
     */
    @Override
    public Observable<BaseResponse> clearMessageListByUserId(String token, String userId) {
        // Uses segment 3 where MessageNewsModel uses 0 and MessageDocumentModel uses 1. For
        // example, userId u1 and token abc end the address with
        // /batchDeleteToInfoCenterByUserIdAndBusinessType/3/u1?token=abc. The token parameter
        // comes before userId.
        String url = "https://gateway.example" + "/gw/message-api/message/batchDeleteToInfoCenterByUserIdAndBusinessType/3/" + userId + "?token=" + token;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).batchDeleteToInfoCenterByUserId(url);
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
        // The address carries only the token; body selects the messages to mark read.
        String url = "https://gateway.example" + "/gw/message-api/message/batchUpdateIsReadToInfoCenter?token=" + token;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).batchUpdateIsReadToInfoCenter(url, body);
    }

    /***
     * 销毁调用
     */
    @Override
    public void onDestroy() {
        // After this runs, any request method passes a null Application to RetrofitManager.getInstance.
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
