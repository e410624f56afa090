/*
 * Declares the view and model pair for a web form screen. The model exposes each server call as an
 * RxJava Observable: a message token by form code, a file upload by type, a task count, a task
 * query, push id registration and user extension data. The view receives results through callbacks
 * such as an uploaded file's URL, user extension data, a to-do count and a push registration
 * state.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.UserExt;
import com.brinovik.module_hybird.bean.FileUploadResponse;
import com.brinovik.prevention.mvp.model.entity.Task;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public interface WebFormContract {
    interface View extends IView {
        void uploadSuccess(String url);

        void getUserExtSuccess(UserExt userExt);
        /**
         * 更新待办数量
         */
        void updateToDoAmount(int amount);

        void registJPushState(int state);
    }

    interface Model extends IModel {
        Observable<BaseResponse<Map<String, Object>>> getMessageToken(String formCode);


        /**
         * The type string and the request body are passed separately, so the same call can serve
         * different upload kinds.
         */
        Observable<FileUploadResponse> uploadFile(String type,RequestBody bodys);

        /**
         * 查询待办数量
         */
        Observable<BaseResponse> queryTaskCount(RequestBody body);


        Observable<BaseResponse<Task>> queryTask(RequestBody body);

        /**
         * Takes an auth token alongside the request body, unlike the other body-based calls here.
         */
        Observable<BaseResponse> setPushId(String token, RequestBody body);

        Observable<BaseResponse<UserExt>> getUserExt();

    }
}
