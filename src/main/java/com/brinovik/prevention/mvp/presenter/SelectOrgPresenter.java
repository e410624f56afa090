/*
 * Drives switching the current organisation and the login steps that lead into it, reporting
 * progress and results to the view. changeRelation asks the model to switch, stores the returned
 * LoginInfo and then calls loadUserInfo. A successful loginWithCredentials also ends in
 * loadUserInfo, which stores the user details and passes the user id to showWarning.
 * loginWithSavedPassword looks up the stored password and either reports the user name to the view
 * or forwards to loginWithCredentials. Each request runs on an io thread, is retried through
 * RetryWithDelay(2, 2), delivers results on the main thread and is bound to the view's lifecycle.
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
import app.mvp.view.RelationModel;
import app.mvp.view.SearchView;
import app.core.LoginHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

/**
 * 切换单位
 */
public class SelectOrgPresenter extends BasePresenter<RelationModel, SearchView> {
    /**
     * The four collaborators are filled by field injection after the constructor has run, so they
     * are not yet usable inside it; onDestroy sets them back to null.
     */
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    AppManager store;
    @Inject
    ImageLoader helper;

    public SelectOrgPresenter(RelationModel model, SearchView rootView) {
        super(model, rootView);
    }

    /**
     * 得到用户信息
     */
    public void loadUserInfo(LoginInfo infos) {
        // Fetches the detailed profile for the given login info. A failing request is retried up
        // to two times, two seconds apart, before onError sees it.
        mModel.getUserInfo(infos).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .doOnSubscribe(disposable -> {
                    if(mRootView != null)
                        mRootView.showLoading();
                }).subscribeOn(AndroidSchedulers.mainThread())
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

                    @Override
                    public void onError(Throwable t) {
                        // super.onError passes the throwable to errorHandler for reporting before
                        // loading is hidden here.
                        super.onError(t);
                        if(mRootView != null)
                            mRootView.hideLoading();
                    }

                    public void handleResponse(BaseResponse response) {
                        // Returns early once the view has been detached, so nothing is stored for
                        // a view that can no longer show it.
                        if (mRootView == null) return;
                        if (response.getCode() == 200) {
                            // The details go into the shared UserInfoStore first. Only the user's
                            // id is then handed to showWarning.
                            UserInfoStore.getInstance().setUserInfoDetails((UserInfoDetails)response.getData());
                            mRootView.showWarning(((UserInfoDetails)response.getData()).getUser().getId());
                        }else {
                            // Any code other than 200 hides loading and shows the server's
                            // message, which may be null.
                            if(mRootView != null)
                                mRootView.hideLoading();
                            mRootView.showMessage(response.getMsg());
                        }
                    }

                });
    }

    /**
     * Logs in with the given credentials, passing null as the fifth model argument. The io
     * observeOn moves retryWhen off the main thread. The final observeOn brings results back to
     * the main thread for the callbacks.
     */
    public void loginWithCredentials(final String userName, final String password, String category, String channel) {
        mModel.login(userName, password, category, channel, null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable ->  {
                        if(mRootView != null)   mRootView.showLoading();
                    })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        // Runs after success, error or disposal, so loading is hidden whichever
                        // way the login ends.
                        if(mRootView != null)   mRootView.hideLoading();
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<LoginInfo>(errorHandler) {
                    @Override
                    public void onNext(LoginInfo loginInfo) {
                        handleLogin(loginInfo);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if(mRootView != null)   mRootView.hideLoading();
                    }

                    // Handles three outcomes. Status "ok" saves the credentials and login, then
                    // continues into loadUserInfo. Code 500 forgets the stored account. Anything
                    // else only shows the server message as a toast when there is one.
                    public void handleLogin(LoginInfo loginInfo) {
                        if(mRootView == null)   return;
                        // Writing the literal first means a null status falls through to the other
                        // branches instead of throwing.
                        if ("ok".equals(loginInfo.getStatus())) {
                            AccountUtil.saveAccount(application, userName, password);
                            LoginHelper.saveLogin(loginInfo);
                            // loadUserInfo starts its own request, so a successful login goes on
                            // to fetch and store the user details.
                            loadUserInfo(loginInfo);
                        } else if(loginInfo.getCode() != null && loginInfo.getCode() == 500) {
                            // getCode is checked for null first because it is compared as a boxed
                            // value and would fail to unbox. On 500 the stored account is removed
                            // and the view is asked to show "face".
                            AccountUtil.removeAccount(application, userName);
                            mRootView.showInfo("face");
                        } else {
                            if(loginInfo.getMsg() != null) {
                                ToastUtils.showContentToast(loginInfo.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Reuses a stored password for the user. A null or empty result calls showError with the user
     * name and sends no request. Otherwise it forwards to loginWithCredentials with the same
     * category and channel.
     */
    public void loginWithSavedPassword(final String userName, String category, String channel) {
        final String password = AccountUtil.getPassword(application, userName);
        if (TextUtils.isEmpty(password)) {
            if(mRootView != null)   mRootView.showError(userName);
        } else {
            loginWithCredentials(userName, password,category,channel);
        }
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
     * Switches the user to the organisation given by bisType and orgId. doFinally here is empty,
     * so loading shown on subscribe is hidden only by the error paths below or by the loadUserInfo
     * call that follows a success.
     */
    public void changeRelation(String bisType, String orgId) {
        mModel.changeRelation(bisType, orgId)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .doOnSubscribe(disposable ->  {
                    if(mRootView != null)
                        mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(()-> {
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if(mRootView != null)
                            mRootView.hideLoading();
                    }

                    public void handleResponse(BaseResponse response) {
                        if (mRootView != null) {
                            if (response.getCode() == 200) {
                                // The response data is cast to LoginInfo and stored, and the same
                                // object is then used to load the user details for the new
                                // organisation.
                                UserInfoStore.getInstance().setLoginInfos((LoginInfo)response.getData());
                                loadUserInfo((LoginInfo)response.getData());
                            } else {
                                // Because doFinally does nothing, this failure path must hide
                                // loading itself before showing any message.
                                if(mRootView != null)
                                    mRootView.hideLoading();
                                if(response.getMsg() != null) {
                                    ToastUtils.showContentToast(response.getMsg());
                                }
                            }
                        }
                    }
                });
    }
}
