/*
 * Handles the password reset screen: sending a verification code for a given value, and submitting
 * the user name, code and new password. Each request retries on error, shows the loading indicator
 * on subscribe and hides it in doFinally, and checks mRootView for null before each view call. A
 * successful reset calls hideProgress, and a sent code calls showTip with the returned data. Any
 * other response code shows the server's msg.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.utils.AesUtil;

import com.jess.arms.utils.RxLifecycleUtils;
import app.mvp.view.PasswordRecoveryModel;
import app.mvp.view.ProgressView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

public class ResetPwdPresenter extends BasePresenter<PasswordRecoveryModel, ProgressView> {
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    ImageLoader imageLoader;
    @Inject
    AppManager appManager;

    @Inject
    public ResetPwdPresenter(PasswordRecoveryModel model, ProgressView rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        // Clears the injected references after the base class's own teardown.
        super.onDestroy();

        this.errorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }

    /**
     * The password is encrypted with AesUtil before it is put in the request. The user name and
     * code are sent as given.
     */
    public void resetPassword(String user, String verifyCode, String password) {
        String password2 = "";
        try {
            password2 = AesUtil.encrypt(password, "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is a flat JSON object with the keys code, username and password.
        Map params = new HashMap();
        params.put("code", verifyCode);
        params.put("username", user);
        params.put("password", password2);

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(mediaType, new Gson().toJson(params));
        mModel.retrievePassword(body).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))  //遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔'
                .doOnSubscribe(disposable -> {
                    if (mRootView != null) {
                        mRootView.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                //配置Rxlifecycle，使presenter和activity生命周期同步
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    // Errors are forwarded to errorHandler after the indicator is hidden.
                    @Override
                    public void onError(Throwable t) {
                        // doFinally also hides the indicator, so hideLoading runs twice on error
                        // and the view has to accept repeated calls.
                        if (mRootView != null) {
                            mRootView.hideLoading();
                        }
                        super.onError(t);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse response) {
                        if (mRootView == null) {
                            return;
                        }
                        // Only code 200 counts as success, and hideProgress is the only success
                        // signal sent to the view.
                        if (response.getCode() == 200) {
                            mRootView.hideProgress();

                        } else {
                           mRootView.showMessage(response.getMsg());
                        }
                    }
                });
    }

    public void sendVerifyCode(String value) {
        // value is passed to the model unchanged, with the same retry, threading and indicator
        // handling as resetPassword.
        mModel.sendVerifyCode(value).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))  //遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔'
                .doOnSubscribe(disposable -> {
                    if (mRootView != null) {
                        mRootView.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                //配置Rxlifecycle，使presenter和activity生命周期同步
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        // Does not call super, so mErrorHandler is not told about send failures;
                        // only the indicator is hidden.
                        if (mRootView != null) {
                            mRootView.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse response) {
                        if (mRootView == null) {
                            return;
                        }
                        if (response.getCode() == 200) {
                           // On success, the response data, converted with toString, is shown as a
                           // tip.
                           mRootView.showTip(response.getData().toString());
                        } else {
                            mRootView.showMessage(response.getMsg());

                        }
                    }
                });
    }
}
