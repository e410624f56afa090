/*
 * Three task queries share the RequestBody-in, Task-out shape, and queryOpenUrl turns a url string
 * into a wrapped OpenUrl. getTaskSuccess receives the page and type ints along with the Task, so a
 * handler can tell which list and page a response belongs to. openTodo pairs an OpenUrl with a
 * Task.Record.
 */
package com.brinovik.prevention.mvp.contract;

import android.app.Activity;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.prevention.mvp.model.entity.OpenUrl;
import com.brinovik.prevention.mvp.model.entity.Task;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface ToDoContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void getTaskSuccess(int page, int type, Task result);

        Activity getActivity();

        void openTodo(OpenUrl result, Task.Record mRecord);
    }

    interface Model extends IModel {
        Observable<BaseResponse<Task>> queryTask(RequestBody body);

        Observable<BaseResponse<Task>> queryCompletedTask(RequestBody body);

        Observable<BaseResponse<OpenUrl>> queryOpenUrl(String url);

        Observable<BaseResponse<Task>> querySentTask(RequestBody body);
    }
}
