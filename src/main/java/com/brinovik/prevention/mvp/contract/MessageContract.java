/*
 * The Model fetches a user's messages, a classified list by user and type, and a token map, and it
 * marks a list of MessageBean objects as read. The View receives the message list, one updated
 * MessageBean, and the raw token map. Tokens arrive as an untyped map, so getMessagesTokenSuccess
 * hands the map over whole.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.entity.MessageBean;
import com.brinovik.prevention.mvp.model.entity.MessageData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface MessageContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void getMessagesSuccess(List<MessageBean> result);

        /**
         * Reports a single bean even though the batch call takes a list, so the caller picks which
         * bean to pass back.
         */
        void updateUnreadSuccess(MessageBean messageBean);

        void getMessagesTokenSuccess(Map<String, Object> result);
    }

    interface Model extends IModel {
        Observable<BaseResponse<List<MessageBean>>> getMessageList(String userId);

        /**
         * Takes MessageBean objects directly, whereas the other message contracts take a prepared
         * RequestBody plus a token string.
         */
        Observable<BaseResponse> batchUpdateIsReadToInfoCenter(List<MessageBean> messageBeans);

        Observable<BaseResponse<List<MessageData>>> getClassifyMessageList(String userId, String type);

        Observable<BaseResponse<Map<String, Object>>> getMessageToken(String username);
    }
}
