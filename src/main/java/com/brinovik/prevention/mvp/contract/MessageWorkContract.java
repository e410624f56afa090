/*
 * Combines two listing calls. getPageMessageListByTypeAndUserId takes one string and returns an
 * untyped BaseResponse, matching getMessagesSuccess2, which takes a plain Object.
 * getPageMessageListByUserId returns a map, matching getMessagesSuccess. getMessageToken provides
 * the token map that token-taking calls depend on.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.entity.MessageBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public interface MessageWorkContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void getMessagesSuccess(int code, Map<String, Object> result);

        /**
         * Because the result is a plain Object, the View must cast it to whatever the response
         * actually holds.
         */
        void getMessagesSuccess2(int code, Object result);

        void updateIsReadSuccess(MessageBean messageBean);

        /**
         * Neither read-marking Model call returns a typed bean, so the caller passes back the
         * MessageBean it acted on.
         */
        void batchUpdateIsReadByUserIdSuccess(MessageBean messageBean);
    }

    interface Model extends IModel {
        Observable<BaseResponse> getPageMessageListByTypeAndUserId(String param);

        Observable<BaseResponse> batchUpdateIsReadByUserId(String typeCode, String msgContent);

        Observable<BaseResponse<Map<String, Object>>> getPageMessageListByUserId(String param, RequestBody requestBody);

        /**
         * The first string sits in the slot where the sibling contracts pass the message token.
         */
        Observable<BaseResponse> batchUpdateIsReadToInfoCenter(String hseAccount, RequestBody messageBean);

        Observable<BaseResponse<Map<String, Object>>> getMessageToken(String userName);
    }
}
