/*
 * Uploads a signature file as a multipart form and tells the view whether it succeeded.
 * uploadSignature wraps the file in a form part named "file" and sends it through the model on an
 * io thread with retries. On the main thread it then calls showNoData for code 200 or showMessage
 * with the server or error message. The view is used directly in every callback here, with no null
 * checks.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;

import com.jess.arms.utils.RxLifecycleUtils;
import app.mvp.view.ErrorView;
import app.mvp.view.SignUploadModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 签名上传
 */
public class SiginUpdatePresenter extends BasePresenter<SignUploadModel, ErrorView> {
    /**
     * Supplied by the constructor. errorHandler is passed to the subscriber, and all four are set
     * to null in onDestroy.
     */
    private RxErrorHandler errorHandler;
    private Application application;
    private AppManager store;
    private ImageLoader helper;

    public SiginUpdatePresenter(SignUploadModel model, ErrorView rootView, RxErrorHandler errorHandler, Application application, AppManager store, ImageLoader helper) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.store = store;
        this.helper = helper;
    }

    /**
     * The part is named "file" and carries the file's own name and a multipart/form-data content
     * type. The file is read when the body is written, so it must still exist when the request is
     * sent.
     */
    public void uploadSignature(File file) {
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        // Retries up to two times, two seconds apart. Loading is shown on subscribe on the main
        // thread and hidden in doFinally on every ending.
        mModel.uploadSignFile(multipartBody).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .doOnSubscribe(disposable ->  mRootView.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(()-> mRootView.hideLoading())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {

                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }


                    // Does not call super, so errorHandler does not report the error. The
                    // throwable's message goes straight to the view.
                    @Override
                    public void onError(Throwable t) {
                        mRootView.hideLoading();
                        mRootView.showMessage(t.getMessage());
                    }

                    // A 200 code is reported through showNoData. Any other code shows the server
                    // message.
                    public void handleResponse(BaseResponse response) {
                        if (response.getCode() == 200) {
                            mRootView.showNoData();
                        } else {
                            mRootView.showMessage(response.getMsg());
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.helper = null;
        this.store = null;
        this.application = null;
    }
}
