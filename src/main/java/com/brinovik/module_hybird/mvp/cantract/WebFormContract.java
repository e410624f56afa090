/*
 * Links the view and model roles of an MVP screen. The model turns a token and a request body into
 * an upload response stream, and the view receives the resulting file URL.
 */
package com.brinovik.module_hybird.mvp.cantract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.module_hybird.bean.FileUploadResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface WebFormContract {
    //对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
    interface View extends IView {
        void uploadSuccess(String fileUrl);
    }

    interface Model extends IModel {
        Observable<FileUploadResponse> uploadFile(String token, RequestBody requestBody);
    }
}
