/*
 * Model contract for paged messages and a token fetch; unlike MessageCenterModel, it marks
 * messages read both by user and service type and by request body.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * desc: 消息通知 相关数据操作
 */

public interface MessageSyncModel extends IModel {

    Observable getPageMessageListByUserId(String pageNum, RequestBody requestBody);

    Observable getMessageToken(String userId);

    Observable batchUpdateIsReadByUserId(String userId, String serviceType);

    Observable batchUpdateIsReadToInfoCenter(String userId, RequestBody requestBody);

}
