/*
 * Handles login on the start screen, ending in loaded user details, a list of companies to pick
 * from, or a cleared view. loginWithSavedPassword reads the stored password and calls
 * loginWithCredentials. A successful login saves the account and either shows the companies when
 * LoginInfo.needSelectCompany says so or calls loadUserInfo, which stores the details and passes
 * the user id to showWarning. Network errors and non-200 user-info responses call clearRecords. A
 * rejected login shows companies if some need choosing, else a toast and clearRecords.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.AccountUtil;

import com.jess.arms.utils.RxLifecycleUtils;
import app.common.ToastUtils;
import app.mvp.view.HistoryView;
import app.mvp.view.LoginModel;
import app.core.LoginHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class SplashPresenter extends BasePresenter<LoginModel, HistoryView> {
    /**
     * Filled by field injection after construction and set to null in onDestroy.
     */
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    AppManager store;
    @Inject
    ImageLoader helper;

    public SplashPresenter(LoginModel model, HistoryView rootView) {
        super(model, rootView);
    }


    /**
     * Releases the injected collaborators after the base class has cleaned up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.helper = null;
        this.store = null;
        this.application = null;
    }

    /**
     * Fetches the user details for a login. The io observeOn runs retryWhen off the main thread,
     * and the final observeOn returns results to the main thread.
     */
    public void loadUserInfo(LoginInfo infos) {
        mModel.getUserInfo(infos).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable ->{
                    if(mRootView != null)
                        mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if(mRootView != null)
                        mRootView.hideLoading();
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }

                    // Does not call super, so errorHandler does not report the error. The view
                    // hides loading and clears its records instead.
                    @Override
                    public void onError(Throwable t) {
                        if(mRootView != null) {
                            mRootView.hideLoading();
                            mRootView.clearRecords();
                        }
                    }

                    // Returns early if the view has been detached. Otherwise a 200 stores the
                    // details and passes the user id on.
                    public void handleResponse(BaseResponse response) {
                        if (mRootView == null) return;
                        if (response.getCode() == 200) {
                            UserInfoStore.getInstance().setUserInfoDetails((UserInfoDetails)response.getData());
                            mRootView.showWarning(((UserInfoDetails)response.getData()).getUser().getId());
                        }else {
                            // Any non-200 code clears the view's records without showing the
                            // server message.
                            mRootView.clearRecords();
                        }
                    }

                });
    }

    /**
     * Logs in, passing channel as the third model argument and null for the last two. Loading is
     * shown on subscribe and hidden in doFinally on every ending.
     */
    public void loginWithCredentials(final String userName, final String password, String channel) {
        mModel.login(userName, password, channel,null,null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable ->  {
                    if(mRootView != null)
                        mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if(mRootView != null)
                        mRootView.hideLoading();
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<LoginInfo>(errorHandler) {
                    @Override
                    public void onNext(LoginInfo loginInfo) {
                        handleLogin(loginInfo);
                    }

                    // Bypasses errorHandler, like loadUserInfo's onError, and clears the view's
                    // records.
                    @Override
                    public void onError(Throwable t) {
                        if(mRootView != null) {
                            mRootView.hideLoading();
                            mRootView.clearRecords();
                        }
                    }

                    // Three outcomes. Status "ok" saves the credentials and login. Code 500
                    // forgets the stored account and asks the view to show "face". Anything else
                    // may still offer a company choice.
                    public void handleLogin(LoginInfo loginInfo) {
                        if(mRootView == null)   return;
                        if ("ok".equals(loginInfo.getStatus())) {
                            AccountUtil.saveAccount(application, userName, password);
                            LoginHelper.saveLogin(loginInfo);
                            // needSelectCompany decides from the returned company list whether the
                            // user must choose before the user details are loaded.
                            List<LoginInfo.Company> companys = loginInfo.getCompany();
                            if(LoginInfo.needSelectCompany(companys)){
                                //选择单位
                                mRootView.showRecords(companys);
                            }else {
                                loadUserInfo(loginInfo);
                            }
                        } else if(loginInfo.getCode() != null && loginInfo.getCode() == 500) {
                            // getCode was null-checked before the boxed comparison. The saved
                            // password for this user is then removed so it is not reused.
                            AccountUtil.removeAccount(application, userName);
                            mRootView.showInfo("face");
                        } else {
                            // Even when the status is not "ok", a company list that needs choosing
                            // is shown instead of an error.
                            List<LoginInfo.Company> companys = loginInfo.getCompany();
                            if(LoginInfo.needSelectCompany(companys)){
                                //选择单位
                                mRootView.showRecords(companys);
                            }else {
                                // Without companies to choose from, the server message is toasted
                                // and the view's records are cleared.
                                ToastUtils.showContentToast(loginInfo.getMsg());
                                mRootView.clearRecords();
                            }
                        }
                    }
                });
    }

    /**
     * Uses the password stored for this user. A null or empty result calls showError with the user
     * name and sends no request.
     */
    public void loginWithSavedPassword(final String userName, String channel) {
        final String password = AccountUtil.getPassword(application, userName);
        if (TextUtils.isEmpty(password)) {
            if(mRootView != null)   mRootView.showError(userName);
        } else {
            loginWithCredentials(userName, password,channel);
        }
    }
}
