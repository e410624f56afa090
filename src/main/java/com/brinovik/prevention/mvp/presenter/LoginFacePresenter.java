/*
 * Runs face-recognition login through the model and turns each server answer into a view callback.
 * loginWithSavedPassword looks up a stored password and passes it to loginByFace. loginByFace, on
 * status "ok", saves the credentials and auth data, then chains into fetchUserInfo. fetchUserInfo
 * stores the user details and reports the user id to the view. Both requests show loading on
 * subscribe, hide it when they end, and are bound to the view lifecycle. All view calls are
 * guarded against a null view.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.AccountUtil;

import com.jess.arms.utils.RxLifecycleUtils;
import app.common.ToastUtils;
import app.core.LoginHelper;
import app.mvp.view.ContactView;
import app.mvp.view.CredentialModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

/**
 * 刷脸登录P
 */
public class LoginFacePresenter extends BasePresenter<CredentialModel, ContactView> {
    /**
     * Handed to every ErrorHandleSubscriber so that failures reach the shared RxErrorHandler; it
     * is nulled in onDestroy.
     */
    private RxErrorHandler errorHandler;
    /**
     * Context passed to AccountUtil when saved credentials are stored, read or removed.
     */
    private Application application;
    private AppManager dataManager;
    private ImageLoader commonHelper;

    public LoginFacePresenter(CredentialModel model, ContactView rootView, RxErrorHandler errorHandler, Application application, AppManager dataManager, ImageLoader commonHelper) {
        super(model, rootView);
        this.errorHandler = errorHandler;
        this.application = application;
        this.dataManager = dataManager;
        this.commonHelper = commonHelper;
    }

    /**
     * Base cleanup runs first, then the collaborators are dropped so the presenter holds no
     * references once its view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.errorHandler = null;
        this.commonHelper=null;
        this.dataManager=null;
        this.application=null;
    }

    public void fetchUserInfo(LoginInfo login) {
        // The second subscribeOn(mainThread) makes doOnSubscribe call showLoading on the main
        // thread, while the request itself runs on io. RetryWithDelay(2, 2) resubscribes up to two
        // more times, two seconds apart, so a failing request is tried at most three times before
        // onError.
        mModel.getUserInfo(login).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {if(mRootView != null)mRootView.showLoading();})
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {if (mRootView != null)mRootView.hideLoading();})
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<UserInfoDetails>>(errorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        // super.onError lets RxErrorHandler handle the throwable before the
                        // loading indicator is hidden.
                        super.onError(t);
                        if (mRootView != null) {
                            mRootView.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(BaseResponse<UserInfoDetails> t) {
                        handleUserInfo(t);
                    }

                    // If the view is already detached, the response is dropped without touching
                    // UserInfoStore.
                    private void handleUserInfo(BaseResponse<UserInfoDetails> response) {
                        if (mRootView == null)
                            return;
                        // Only code 200 counts as success. The details are stored in the
                        // UserInfoStore singleton before showWarning receives the user id, so the
                        // view can read them when it reacts.
                        if (response.getCode() == 200) { //获取用户信息请求成功,刷新用户信息
                            UserInfoStore.getInstance().setUserInfoDetails(response.getData());
                            mRootView.showWarning(response.getData().getUser().getId()); //登录成功回调
                        } else { //获取用户信息请求失败
                            // Any other code shows the server message in place of the success
                            // callback.
                            mRootView.showMessage(response.getMsg()); //显示失败信息
                        }
                    }
                });
    }

    /**
     * 刷脸登录
     *
     * @param account   账号
     * @param password  密码
     * @param faceToken 刷脸token
     * @param imgSize   刷脸登录图片的size
     */
    public void loginByFace(String account, String password, String faceToken, String imgSize) {
        // A single retry after two seconds (RetryWithDelay(1, 2)) gives at most two attempts. The
        // account and password parameters are captured by the subscriber below and reused on
        // success.
        mModel.login(account, password, faceToken, imgSize,null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    if (mRootView != null) mRootView.showLoading();
                }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(1, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (mRootView != null) mRootView.hideLoading();
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<LoginInfo>(errorHandler) {

                    @Override
                    public void onNext(LoginInfo res) {
                        handleLoginResult(res);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (mRootView != null)
                            mRootView.hideLoading();
                    }

                    /**
                     * 处理登录结果
                     */
                    private void handleLoginResult(LoginInfo res) {
                        // A null view skips every side effect, including saving credentials.
                        if (mRootView != null) {
                            // After "ok", the credentials are saved so that loginWithSavedPassword
                            // can reuse them later. fetchUserInfo then starts a second request
                            // with its own loading cycle.
                            if ("ok".equals(res.getStatus())) { //登录成功
                                AccountUtil.saveAccount(application, account, password); //保存账号密码
                                LoginHelper.saveLogin(res); //保存登录认证信息
                                //请求用户信息
                                fetchUserInfo(res);
                            } else { // 登录失败
                                // getCode is null-checked before the comparison. Code 500 deletes
                                // the saved password and calls showInfo("face") so the view
                                // switches to password login.
                                if (res.getCode() != null && res.getCode() == 500) {
                                    AccountUtil.removeAccount(application, account); //清除已保存的密码
                                    mRootView.showInfo("face");//跳转密码登录页面
                                } else {
                                    // On any other failure, the view shows a company picker when
                                    // needSelectCompany accepts the list; otherwise the server
                                    // message is toasted.
                                    List<LoginInfo.Company> companys = res.getCompany();
                                    if (LoginInfo.needSelectCompany(companys)) { //需要选择公司
                                        mRootView.showContacts(companys);
                                    } else {
                                        ToastUtils.showContentToast( res.getMsg());
                                    }
                                }
                            }
                            // Loading is hidden whichever branch ran above.
                            if (mRootView != null)
                                mRootView.hideLoading();
                        }
                    }
                });
    }

    /**
     * 根据账号查询保存的密码自动登录
     *
     * @param account   账号
     * @param faceToken 刷脸token
     * @param imgSize   刷脸登录图片的size
     */
    public void loginWithSavedPassword(String account, String faceToken, String imgSize) {
        // A missing or empty stored password sends the account to showError so the view can open
        // password login with it. One example is an account whose password was removed after a 500
        // reply. Otherwise the stored password is used for loginByFace.
        String password = AccountUtil.getPassword(application, account);//通过账号获取密码
        if (TextUtils.isEmpty(password)) {
            if (mRootView != null)
                mRootView.showError(account);//跳转密码登录界面填充密码
        } else {
            this.loginByFace(account, password, faceToken, imgSize);
        }
    }
}
