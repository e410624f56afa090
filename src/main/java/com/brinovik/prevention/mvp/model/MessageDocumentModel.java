/*
 * Sends the document list's requests: a page of a user's messages, clearing one business type's
 * messages for a user, a token looked up by user code, and marking messages read. Each method
 * builds an address by concatenation, gets HomeService from RetrofitManager with the Application
 * field, and returns that call's Observable unchanged. The MessageCenterModel it implements is the
 * interface imported from app.mvp.view. That import shadows the class of the same name in this
 * package.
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

import app.mvp.view.MessageCenterModel;

import com.brinovik.module_hybird.http.RetrofitManager;

import com.jess.arms.integration.IRepositoryManager;

/**
 * Function: 公文列表
 */
public class MessageDocumentModel extends BaseModel implements MessageCenterModel {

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
    public MessageDocumentModel(IRepositoryManager repositoryManager) {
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
        // Only the token goes in the address; paging and filter values travel in body, which the
        // caller builds. For example, token abc gives /getPageMessageListByUserId?token=abc.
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
        // Parameters come token first, then userId, the reverse of MessageCenterModel's calls.
        // Both are String, so swapped arguments still compile. The fixed segment 1 is the only
        // difference from the same call in MessageNewsModel (0) and MessageOtherModel (3). For
        // example, userId u1 and token abc give
        // /batchDeleteToInfoCenterByUserIdAndBusinessType/1/u1?token=abc.
        String url = "https://gateway.example" + "/gw/message-api/message/batchDeleteToInfoCenterByUserIdAndBusinessType/1/" + userId + "?token=" + token;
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
        // Which messages become read is decided by body alone; the address carries only the token.
        String url = "https://gateway.example" + "/gw/message-api/message/batchUpdateIsReadToInfoCenter?token=" + token;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).batchUpdateIsReadToInfoCenter(url, body);
    }

    /***
     * 销毁调用
     */
    @Override
    public void onDestroy() {
        // Once the fields are nulled, later request calls hand a null Application to
        // RetrofitManager.getInstance.
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }
}
