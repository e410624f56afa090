/*
 * Sends a user's password change to the server and reports the outcome to the bound view.
 * changePassword AES-encrypts the new and the current password unless DeviceUtils says to skip it,
 * then packs them with the user name and id into a JSON body and posts it through the model. The
 * result reaches the view on the main thread: code 200 asks it to refresh, any other code shows
 * the server message. The request uses errorHandler, which onDestroy clears.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.utils.AesUtil;

import com.jess.arms.utils.RxLifecycleUtils;
import app.device.DeviceUtils;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import app.mvp.view.PasswordModel;
import app.mvp.view.RefreshView;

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

public class ChangePwdPresenter extends BasePresenter<PasswordModel, RefreshView> {

    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    ImageLoader config;
    @Inject
    AppManager cache;

    @Inject
    public ChangePwdPresenter(PasswordModel model, RefreshView view) {
        super(model, view);
    }

    public void changePassword(String userName, String newpassword1, String password, String id) {
        Map<String, String> map = new HashMap<>();
        // Only the two password values are encrypted, with the same key; userName and id are
        // always sent as given.
        if (!DeviceUtils.isEncryptionSkipped()) {
            try {
                newpassword1 = AesUtil.encrypt(newpassword1, "AES_KEY_16_CHARS");
                password = AesUtil.encrypt(password, "AES_KEY_16_CHARS");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These keys become the JSON field names the server receives; a HashMap keeps no fixed
        // field order.
        map.put("userName", userName);
        map.put("newpassword1", newpassword1);
        map.put("password", password);
        map.put("id", id);
        Gson sGson = new Gson();
        String jsonStr = sGson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonStr);
        // The first subscribeOn(io) decides where the request runs. retryWhen resubscribes up to
        // two more times, 2 seconds apart. The later subscribeOn(mainThread) makes doOnSubscribe,
        // and so showLoading, run on the main thread.
        mModel.changePassword(body)
            .subscribeOn(Schedulers.io())
            .retryWhen(new RetryWithDelay(2, 2))
            .doOnSubscribe(disposable -> {
                // mRootView can be null once the presenter is torn down, so each view call in this
                // chain is guarded.
                if (mRootView != null) {
                    mRootView.showLoading();

                }
            })
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> {
                // doFinally runs after success, error or disposal, so loading is hidden in every
                // case.
                if (mRootView != null) {
                    mRootView.hideLoading();

                }
            })
            .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
            .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                public void handleResponse(BaseResponse baseResponse) {
                    if (mRootView == null) {
                        return;
                    }
                    // Only code 200 counts as success; any other code leaves the screen as it is
                    // and shows the server's message.
                    if (baseResponse.getCode() == 200) {
                        mRootView.refresh();
                    } else {
                        mRootView.showMessage(baseResponse.getMsg());
                    }
                }

                // Clears the loading indicator and passes the error on to the injected
                // RxErrorHandler.
                @Override
                public void onError(Throwable e) {
                    if (mRootView != null) {
                        mRootView.hideLoading();
                    }
                    super.onError(e);
                }

                @Override
                public void onNext(BaseResponse o) {
                    handleResponse(o);
                }
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and drops the injected references; changePassword hands
        // errorHandler to its subscriber, so it needs this field still set.
        this.errorHandler = null;
        this.config = null;
        this.cache = null;
        this.application = null;
    }
}
