/*
 * The Model lists messages by userId and type, marks them read in one batch, and fetches a token
 * map by user name. The View receives the message list and a read confirmation that carries no
 * arguments.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.entity.MessageData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface MessageCenterContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void getMessageCenterSuccess(List<MessageData> MessageData);

        void updateIsReadSuccess();
    }

    interface Model extends IModel {
        Observable<BaseResponse<List<MessageData>>> getClassifyMessageList(String userId, String type);

        /**
         * It takes userId and type rather than message ids, so it cannot target individual
         * messages.
         */
        Observable<BaseResponse> batchUpdateIsReadByUserId(String userId, String type);

        Observable<BaseResponse<Map<String, Object>>> getMessageToken(String username);
    }
}
