/*
 * Sends the news list's requests: a page of a user's messages, clearing one business type's
 * messages for a user, a token by user code, and marking messages read. Each method concatenates
 * an address, obtains HomeService from RetrofitManager using the Application field, and returns
 * the call's Observable as is. Threading and errors are left to the subscriber. Gson and
 * Application arrive after construction, through the factory or the members injector.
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

import app.mvp.view.MessageListModel;

import com.brinovik.module_hybird.http.RetrofitManager;

import com.jess.arms.integration.IRepositoryManager;

/**
 * Its four request methods build the same addresses as MessageDocumentModel, except for the
 * business type segment in clearMessageListByUserId.
 */
public class MessageNewsModel extends BaseModel implements MessageListModel {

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
    public MessageNewsModel(IRepositoryManager repositoryManager) {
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
        // Token abc gives /getPageMessageListByUserId?token=abc; paging values travel in body,
        // which the caller builds.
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
        // Segment 0 is the only difference from MessageDocumentModel (1) and MessageOtherModel
        // (3). With token abc and userId u1, the address ends
        // /batchDeleteToInfoCenterByUserIdAndBusinessType/0/u1?token=abc. Token comes first in the
        // parameter list.
        String url = "https://gateway.example" + "/gw/message-api/message/batchDeleteToInfoCenterByUserIdAndBusinessType/0/" + userId + "?token=" + token;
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
        // Only the token is in the address; body decides which messages are marked read.
        String url = "https://gateway.example" + "/gw/message-api/message/batchUpdateIsReadToInfoCenter?token=" + token;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).batchUpdateIsReadToInfoCenter(url, body);
    }

    /***
     * 销毁调用
     */
    @Override
    public void onDestroy() {
        // Request methods called after this pass a null Application to RetrofitManager.getInstance.
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
