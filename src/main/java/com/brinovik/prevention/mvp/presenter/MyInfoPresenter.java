/*
 * Uploads a chosen image file, then sets the uploaded file's id as the user's avatar, all in one
 * RxJava chain. The first request returns a FileUploadModel whose data id is kept in avatarId. The
 * second request sends that id, and on a 200 response the view receives both the file and the id.
 * The loading indicator is shown on subscribe and hidden in doFinally.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.FileUploadModel;

import com.jess.arms.utils.RxLifecycleUtils;
import app.common.ToastUtils;
import app.mvp.view.AvatarModel;
import app.mvp.view.SignFileView;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

public class MyInfoPresenter extends BasePresenter<AvatarModel, SignFileView> {
    @Inject
    RxErrorHandler mErrorHandler;
    @Inject
    Application mApplication;
    @Inject
    ImageLoader mImageLoader;
    @Inject
    AppManager mAppManager;

    /**
     * Id of the last uploaded image. It is written in the flatMap on an io thread and read in
     * handleResponse to report to the view.
     */
    private String avatarId;


    @Inject
    public MyInfoPresenter(AvatarModel model, SignFileView rootView) {
        super(model, rootView);
    }

    public void uploadAvatarFile(final File file) {
        // A single form part named "file" carries the file's content under the file's own name.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        mModel.uploadImage(multipartBody)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((disposable) -> {
                    mRootView.showLoading();
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<FileUploadModel, ObservableSource<BaseResponse>>() {
                    @Override
                    public ObservableSource<BaseResponse> apply(FileUploadModel signUpdateModel) {
                        avatarId = signUpdateModel.getData().getId();
                        return mModel.uploadAvatar(avatarId);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(2, 2))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mRootView.hideLoading())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(mErrorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        // Overrides the base handling without calling super, so mErrorHandler is
                        // bypassed; the error is printed and its message is shown as a toast.
                        t.printStackTrace();
                        ToastUtils.showContentToast(t.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse response) {
                        if (response.getCode() == 200) {
                            mRootView.onFileSigned(file, avatarId);
                        } else {
                            mRootView.showMessage(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mErrorHandler = null;
        this.mAppManager = null;
        this.mImageLoader = null;
        this.mApplication = null;
    }

}
