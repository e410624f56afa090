/*
 * uploadImage emits a FileUploadModel directly rather than wrapped in BaseResponse, and
 * uploadAvatar takes only a url string. The View receives the local File and a path string
 * together in one callback.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.FileUploadModel;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.RequestBody;

public interface MyInfoContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void uploadSuccess(File file, String path);
    }

    interface Model extends IModel {
        Observable<FileUploadModel> uploadImage(RequestBody body);

        Observable<BaseResponse> uploadAvatar(String url);
    }
}
