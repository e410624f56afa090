/*
 * Model contract for messages scoped by user and service type: fetch the list, batch-mark as read,
 * and get a message token.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

/**
 * desc: 分类消息
 */

public interface ClassifyMessageModel extends IModel {

    Observable getClassifyMessageList(String userId, String serviceType);

    Observable batchUpdateIsReadByUserId(String userId, String serviceType);

    Observable getMessageToken(String userId);

}
