/*
 * Declares a paged message list with read-marking and clearing. getPageMessageListByUserId takes
 * an account string and a RequestBody and returns an untyped map. batchUpdateIsReadToInfoCenter
 * and clearMessageListByUserId both need a message token string, and getMessageToken is the only
 * token source declared here, so it has to run before them.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.entity.MessageBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public interface MessageDocumentContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        /**
         * The int code is passed along with the result map, so the View can branch on it without
         * opening the map.
         */
        void getMessagesSuccess(int code, Map<String, Object> result);

        void updateIsReadSuccess(MessageBean messageBean);

        void clearMessagesSuccess();
    }

    interface Model extends IModel {
        Observable<BaseResponse<Map<String, Object>>> getPageMessageListByUserId(String hseAccount, RequestBody body);

        Observable<BaseResponse> batchUpdateIsReadToInfoCenter(String messageToken, RequestBody body);

        Observable<BaseResponse> clearMessageListByUserId(String classCode, String messageToken);

        Observable<BaseResponse<Map<String, Object>>> getMessageToken(String username);


    }
}
