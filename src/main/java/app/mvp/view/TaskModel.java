/*
 * Model contract for task queries (pending, sent and completed) built from request bodies, plus an
 * open-url lookup by bizCode.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * desc: 任务处理相关数据操作
 */

public interface TaskModel extends IModel {

    Observable queryTask(RequestBody requestBody);

    Observable querySentTask(RequestBody requestBody);

    Observable queryCompletedTask(RequestBody requestBody);

    Observable queryOpenUrl(String bizCode);

}
