/*
 * Model contract matching MessageCenterModel method for method: a page-numbered message query with
 * a request body, a token by user id, clearing, and a batch read update.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * desc: 消息详情相关数据操作
 */

public interface MessageDetailModel extends IModel {

    Observable getPageMessageListByUserId(String pageNum, RequestBody requestBody);

    Observable getMessageToken(String userId);

    Observable clearMessageListByUserId(String userId, String serviceType);

    Observable batchUpdateIsReadToInfoCenter(String userId, RequestBody requestBody);

}
