/*
 * Runs a file upload for the web form view and reports the outcome through UploadView. uploadFile
 * subscribes to the model's Observable on the IO scheduler, delivers results on the main thread
 * and binds the subscription to the view's lifecycle, so it is dropped when the view goes away.
 * WebFormPresenter_MembersInjector sets the four dependency fields, and onDestroy clears them.
 */
package com.brinovik.module_hybird.mvp.presenter;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.jess.arms.mvp.BasePresenter;
import com.brinovik.module_hybird.bean.FileUploadResponse;

import com.jess.arms.http.imageloader.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.RequestBody;

import upload.UploadFileRepository;
import upload.UploadView;

import com.jess.arms.utils.RxLifecycleUtils;

public class WebFormPresenter extends BasePresenter<UploadFileRepository, UploadView> {
    RxErrorHandler rxErrorHandler;
    ImageLoader dataManager;
    AppManager appManager;
    Application application;

    public WebFormPresenter(UploadFileRepository model, UploadView view) {
        super(model, view);
    }

    public void uploadFile(String url, RequestBody requestBody) {
        mModel.uploadFile(url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<FileUploadResponse>(rxErrorHandler) {

                    // A code of 200 sends the whole response, serialized to JSON, into showError,
                    // which WebFormActivity routes to the plugins' uploadSuccess. Any other code
                    // shows the server message both as a toast and through showMessage, which is
                    // the failure path.
                    public void onSuccess(FileUploadResponse response) {
                        if (response.getCode() == 200) {
                            mRootView.showError(JSON.toJSONString(response));
                        } else {
                            mRootView.showToast(response.getMsg());
                            mRootView.showMessage(response.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The view gets a fixed upload-failure message through showMessage only
                        // after the RxErrorHandler has handled the throwable in super.onError.
                        mRootView.showMessage("上传失败，请检查网络后重试");
                    }

                    @Override
                    public void onNext(FileUploadResponse o) {
                        // Each emitted response goes through the same success handling, so the
                        // code check in onSuccess decides the outcome.
                        this.onSuccess(o);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.rxErrorHandler = null;
        this.dataManager = null;
        this.appManager = null;
        this.application = null;
    }

}
