/*
 * Model contract covering task count and query via request bodies, logout, user extension data,
 * and a file upload taking an avatar string and a body.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * desc: 首页统计任务相关数据操作
 */

public interface UserTaskModel extends IModel {

    Observable queryTaskCount(RequestBody requestBody);

    Observable queryTask(RequestBody requestBody);

    Observable loginOut();

    Observable getUserExt();

    Observable uploadFile(String avatar, RequestBody body);
}
