/*
 * Provides the message center's requests as Observables: a user's classified message list, marking
 * all of a user's messages read, and a token looked up by user code. Each method concatenates a
 * request address, gets HomeService from RetrofitManager using the Application field, and returns
 * that call's Observable. It adds no scheduling or error handling. The Application field must be
 * filled in after construction, by the factory or the members injector, before any request is
 * made.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.api.service.HomeService;
import com.brinovik.prevention.mvp.model.entity.MessageData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import app.mvp.view.ClassifyMessageModel;

import com.brinovik.module_hybird.http.RetrofitManager;

import com.jess.arms.integration.IRepositoryManager;

/**
 * Function: 消息中心
 */
public class MessageCenterModel extends BaseModel implements ClassifyMessageModel {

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
    public MessageCenterModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /***
     * 根据用户标识获取消息列表
     * @param userId 用户标识
     * @param token 登陆认证
     * @return
     */
    @Override
    public Observable<BaseResponse<List<MessageData>>> getClassifyMessageList(String userId, String token) {
        // Both values are appended as given. For example, userId u1 and token abc end the address
        // with /getClassifyMessageList/android/u1?token=abc, and a null argument becomes the text
        // null.
        String url = "https://gateway.example" +
                "/gw/message-api/message/getClassifyMessageList/android/" + userId + "?token=" + token;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).getClassifyMessageList(url);
    }

    /***
     * 批量更新消息状态
     * @param userId 用户标识
     * @param token 验证
     * @return
     */
    @Override
    public Observable<BaseResponse> batchUpdateIsReadByUserId(String userId, String token) {
        // This path has no android segment, so u1 and abc give
        // /batchUpdateIsReadByUserId/u1?token=abc.
        String url = "https://gateway.example" +
                "/gw/message-api/message/batchUpdateIsReadByUserId/" + userId + "?token=" + token;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).batchUpdateIsReadByUserId(url);
    }

    /***
     * 获取webSocket连接token
     * @param userCode 用户编码
     * @return
     */
    @Override
    public Observable<BaseResponse<Map<String, Object>>> getMessageToken(String userCode) {
        // No token query is added here; user code c9 simply ends the address with
        // /getTokenByUserCode/c9.
        String url = "https://gateway.example" + "/gw/message-api/message/mqtt/getTokenByUserCode/" + userCode;
        return RetrofitManager.getInstance(mApplication).create(HomeService.class).getTokenByUserCode(url);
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
