/*
 * Handles password login: performLogin sends account, password, push registration id and optional
 * captcha to the model, then routes the reply. On success it saves credentials and auth data, then
 * either asks the view to pick a company or chains into fetchUserInfo. On failure it shows a
 * company picker or toasts the server message. loginWithSavedPassword feeds a stored password into
 * the same path. Both requests show and hide loading and are bound to the view lifecycle.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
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
import app.mvp.view.ItemListView;
import app.mvp.view.SessionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

/**
 * 登陆P
 */
public class LoginPresenter extends BasePresenter<SessionModel, ItemListView> {
    RxErrorHandler errorHandler;
    Application application;
    AppManager dataManager;
    ImageLoader commonHelper;

    public LoginPresenter(SessionModel model, ItemListView rootView) {
        super(model, rootView);
        // ARouter injection runs after the base constructor has stored the model and view.
        ARouter.getInstance().inject(this);
    }
    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the collaborator references are cleared.
        super.onDestroy();
        this.errorHandler = null;
        this.commonHelper=null;
        this.dataManager=null;
        this.application=null;
    }
    public void fetchUserInfo(LoginInfo login) {
        // The second subscribeOn(mainThread) moves showLoading onto the main thread.
        // RetryWithDelay(2, 2) allows up to two retries, two seconds apart, before onError.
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
                        // This override does not call super.onError, so the throwable skips
                        // RxErrorHandler. Its message is toasted directly after loading is hidden.
                        if (mRootView != null) {
                            mRootView.hideLoading();
                        }
                        ToastUtils.showContentToast(t.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse<UserInfoDetails> t) {
                        handleUserInfo(t);
                    }

                    // If the view has gone, the response is ignored.
                    private void handleUserInfo(BaseResponse<UserInfoDetails> response) {
                        if (mRootView == null)
                            return;
                        // Code 200 stores the details in UserInfoStore before reporting the user
                        // id through showWarning. Any other code shows the server message.
                        if (response.getCode() == 200) { //获取用户信息请求成功,刷新用户信息
                            UserInfoStore.getInstance().setUserInfoDetails(response.getData());
                            mRootView.showWarning(response.getData().getUser().getId()); //登录成功回调
                        } else { //获取用户信息请求失败
                            mRootView.showMessage(response.getMsg()); //显示失败信息
                        }
                    }
                });
    }

    /**
     * 密码登录
     * @param passwd 密码
     */
    public void login(String account, String passwd,String registrationID) {
        // Plain password login sends no captcha.
        this.performLogin(account, passwd,registrationID, null);
    }

    public void performLogin(String account, String password,String registrationID, String captcha) {
        // The last model argument is always null here. The pipeline mirrors fetchUserInfo, with
        // two retries two seconds apart.
        mModel.login(account, password,registrationID, captcha,null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> { if(mRootView != null)mRootView.showLoading(); })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {if(mRootView !=null) mRootView.hideLoading();})
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<LoginInfo>(errorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        // Failures bypass RxErrorHandler because super.onError is not called; the
                        // throwable's message is toasted.
                        if (mRootView != null)
                            mRootView.hideLoading();
                    ToastUtils.showContentToast(t.getMessage());
                    }

                    @Override
                    public void onNext(LoginInfo res) {
                        handleLoginResult(res);
                    }

                    /**
                     * 处理登录结果
                     */
                    private void handleLoginResult(LoginInfo res) {
                        // Loading is hidden before branching, so every outcome clears it even
                        // before doFinally runs.
                        if (mRootView != null) {
                            mRootView.hideLoading();
                            // A company picker can appear after success as well. showItems
                            // receives true here and false in the failure branch, so the view can
                            // tell whether credentials were already saved.
                            if ("ok".equals(res.getStatus())) {
                                AccountUtil.saveAccount(application, account, password); //保存账号密码
                                LoginHelper.saveLogin(res); //保存登录认证信息
                                List<LoginInfo.Company> companys = res.getCompany();
                                // When a company must be chosen, fetchUserInfo is not called from
                                // this path.
                                if (LoginInfo.needSelectCompany(companys)) { //需要选择公司
                                    mRootView.showItems(true, companys);
                                } else {
                                    //请求用户信息
                                    fetchUserInfo(res);
                                }
                            } else {
                                List<LoginInfo.Company> companys = res.getCompany();
                                if (LoginInfo.needSelectCompany(companys)) { //需要选择公司
                                    mRootView.showItems(false, companys);
                                } else {
                                    // Without a company list to choose from, a failure toasts the
                                    // server message only when one is present.
                                    if (res.getMsg() != null) {
                                        ToastUtils.showContentToast(res.getMsg());
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 根据账号查询保存的密码自动登录
     * @param account 账号
     * @param registrationID  推送RegistrationID
     * @param captcha 验证码
     */
    public void loginWithSavedPassword(String account, String registrationID, String captcha) {
        // An empty or missing stored password sends the account to showError for manual entry.
        // Otherwise performLogin runs with the stored password and the given captcha.
        String password = AccountUtil.getPassword(application, account);//通过账号获取密码
        if (TextUtils.isEmpty(password)) {
            if (mRootView != null)
                mRootView.showError(account);//跳转密码登录界面填充密码
        } else {
            this.performLogin(account, password, registrationID, captcha);
        }
    }
}
