/*
 * Sends a password change to the server and reports the result to the view. changePassword builds
 * a JSON body with the user name, the AES-encrypted new password and an id. It posts the body
 * through the model on an io thread with retries, then calls showAgreement for code 200 or
 * showMessage otherwise. Collaborators arrive through the constructor and are released in
 * onDestroy.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.utils.AesUtil;

import com.jess.arms.utils.RxLifecycleUtils;
import app.mvp.view.AgreementView;
import app.mvp.view.PasswordSetModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 密码设置
 */
public class SettingPwdPresenter extends BasePresenter<PasswordSetModel, AgreementView> {
    /**
     * Supplied by the constructor instead of injection. errorHandler is handed to the subscriber;
     * all four are cleared in onDestroy.
     */
    private RxErrorHandler errorHandler;
    private Application application;
    private AppManager store;
    private ImageLoader helper;

    public SettingPwdPresenter(PasswordSetModel model, AgreementView rootView, RxErrorHandler errorHandler, Application application, AppManager store, ImageLoader helper) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.store = store;
        this.helper = helper;
    }

    /**
     * The body uses the keys "userName", "newpassword1" and "id". Only the password is transformed
     * before sending.
     */
    public void changePassword(String userName, String newPassword1, String id) {
        Map<String, Object> password = new HashMap<>();
        password.put("userName", userName);
        // If encryption throws, the trace is printed and newPassword1 keeps the value it was
        // called with, which is then put in the map.
        try {
            newPassword1 = AesUtil.encrypt(newPassword1, "AES_KEY_16_BYTES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        password.put("newpassword1", newPassword1);
        password.put("id", id);
        // Gson turns the map into a JSON object such as {"userName":…,"newpassword1":…,"id":…},
        // sent with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(password));
        mModel.setPassword(body).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .doOnSubscribe(disposable ->  {
                    if(mRootView != null)
                        mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(()-> {
                    if(mRootView != null)
                        mRootView.hideLoading();
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {

                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }


                    // Overrides onError without calling super, so errorHandler is not used. The
                    // view hides loading and shows the throwable's own message instead.
                    @Override
                    public void onError(Throwable t) {

                        if(mRootView != null) {
                            mRootView.hideLoading();
                            mRootView.showMessage(t.getMessage());
                        }
                    }

                    // Code 200 moves the view on to showAgreement. Any other code shows the server
                    // message.
                    public void handleResponse(BaseResponse response) {
                        if (mRootView == null) return;
                        if (response.getCode() == 200) {
                            mRootView.showAgreement();
                        } else {
                            mRootView.showMessage(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Releases the constructor-supplied collaborators after the base class has cleaned up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.helper = null;
        this.store = null;
        this.application = null;
    }
}
