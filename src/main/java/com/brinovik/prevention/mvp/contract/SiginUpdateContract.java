/*
 * uploadSignFile posts a RequestBody and returns an untyped BaseResponse, and signSuccess takes no
 * data. HomeContract declares the same method pair.
 */
package com.brinovik.prevention.mvp.contract;

import com.jess.arms.mvp.IModel;
import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface SiginUpdateContract {
    //对于经常使用的关于View的方法可以定义到BaseView中
    interface View extends IView {
        void signSuccess();
    }

    interface Model extends IModel {
        Observable<BaseResponse> uploadSignFile(RequestBody body);
    }
}
