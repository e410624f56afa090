/*
 * Loads classified messages and marks all messages as read; both requests need a message token
 * cached in shared preferences under "msg_token", with its expiry under "token_expire_time". The
 * two public checks, markReadIfTokenValid and loadMessagesIfTokenValid, reuse the cached token
 * when it is present and unexpired, calling markAllRead or loadClassifyMessages. Otherwise they
 * call a method that fetches a new token, stores it and its expiry, and chains the dependent
 * request through flatMap. Every request chain retries up to twice, shows loading while it runs,
 * and reports to the view: showPage for message lists, showRefresh after marking read, and
 * showMessage for any non-200 code. onDestroy releases the injected references.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;

import app.base.RxUtils;
import app.base.SharedPrefs;
import app.mvp.view.ClassifyMessageModel;
import app.mvp.view.TaskReviewView;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

public class MessageCenterPresenter extends BasePresenter<ClassifyMessageModel, TaskReviewView> {
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    Application application;
    @Inject
    ImageLoader repository;
    @Inject
    AppManager cache;

    public MessageCenterPresenter(ClassifyMessageModel model, TaskReviewView view) {
        super(model, view);
    }

    /* ====================================
       分类消息列表
     ======================================*/
    private void loadClassifyMessages() {
        // The user id and token are read at call time; their expiry is checked only by
        // loadMessagesIfTokenValid, never here.
        String userId = SharedPrefs.getString(application, "user_id");
        String msgToken = SharedPrefs.getString(application, "msg_token");
        // Loading is shown on the main thread when the chain subscribes and is hidden by doFinally
        // after success or failure.
        mModel.getClassifyMessageList(userId, msgToken)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .doOnSubscribe(disposable -> mRootView.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mRootView.hideLoading())
                .compose(RxUtils.applySchedulers(mRootView)).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            // onError defers to the handler's default, so a failure that survives the retries is
            // reported to the user.
            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }
            void handleResponse(BaseResponse response) {
                // On code 200 the data is cast to a List for the page; any other code shows the
                // server's message.
                if (response.getCode() == 200) {
                    mRootView.showPage((List) response.getData());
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
        this.repository = null;
        this.cache = null;
        this.application = null;
    }


    /**
     * 重新获取token并缓存，然后标记全部已读
     */
    public void refreshTokenAndMarkRead() {
        String userId = SharedPrefs.getString(application, "user_id");
        // observeOn(io) makes the flatMap mapper, which writes preferences and builds the next
        // request, run on an io thread rather than the main thread.
        mModel.getMessageToken(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> apply(BaseResponse response) {
                        // Returning null from a flatMap mapper makes RxJava 2 signal a
                        // NullPointerException. A null response, a non-200 code or a missing token
                        // therefore reaches retryWhen, which resubscribes the whole chain,
                        // fetching the token again up to two more times, and then ends in the
                        // error handler.
                        if(response==null)return null;
                        if (response.getCode() == 200) {
                            // The token payload is read as an untyped Map, so its entries are
                            // reached by key and converted with toString.
                            Map data=(Map) response.getData();
                            if(data!=null&&data.get("token")!=null) {
                                String token=data.get("token").toString();
                                // The new token is stored before the second request, so later
                                // validity checks can reuse it without another fetch.
                                SharedPrefs.putString(application, "msg_token", token);

                                // A numeric expiry can print as "1500.0" or in exponent form, so
                                // it is parsed as a double and cast to long, giving "1500". If
                                // expiresTime is absent, the previously stored expiry, if any,
                                // stays.
                                if(data.get("expiresTime")!=null) {
                                    String expires=Long.toString((long)Double.parseDouble(data.get("expiresTime").toString()));
                                    SharedPrefs.putString(application, "token_expire_time", expires);
                                }
                                // The chained request takes the new token directly rather than
                                // reading it back from preferences.
                                return mModel.batchUpdateIsReadByUserId(userId,token);
                            }else{
                                return null;
                            }

                        } else{
                            return null;}
                    }
                })
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .doOnSubscribe(disposable -> mRootView.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mRootView.hideLoading())
                .compose(RxUtils.applySchedulers(mRootView)).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }
            void handleResponse(BaseResponse response) {
                // Success only asks the view to refresh; the mark-read response data is not read.
                if (response.getCode() == 200) {
                    mRootView.showRefresh();
                } else {
                    mRootView.showMessage(response.getMsg());
                }
            }
        });
    }


    /**
     * 重新获取token并缓存，然后加载分类消息
     */
    private void fetchMessagesWithNewToken() {
        String userId = SharedPrefs.getString(application, "user_id");
        // Follows the same token-refresh steps as refreshTokenAndMarkRead, including the null
        // returns that send the chain into retry and then to the error handler, but chains the
        // classified-message list instead.
        mModel.getMessageToken(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> apply(BaseResponse response) {
                        if(response==null)return null;
                        if (response.getCode() == 200) {
                            Map data=(Map) response.getData();
                            if(data!=null&&data.get("token")!=null) {
                                String token=data.get("token").toString();
                                SharedPrefs.putString(application, "msg_token", token);

                                if(data.get("expiresTime")!=null) {
                                    String expires=Long.toString((long)Double.parseDouble(data.get("expiresTime").toString()));
                                    SharedPrefs.putString(application, "token_expire_time", expires);
                                }
                                // The list is requested with the token just received, matching
                                // what loadClassifyMessages would send after a cached token.
                                return mModel.getClassifyMessageList(userId,token);
                            }else{
                                return null;
                            }

                        } else{
                            return null;}
                    }
                })
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .doOnSubscribe(disposable -> mRootView.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mRootView.hideLoading())
                .compose(RxUtils.applySchedulers(mRootView)).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }
            void handleResponse(BaseResponse response) {
                if (response.getCode() == 200) {
                    mRootView.showPage((List) response.getData());
                } else {
                    mRootView.showMessage(response.getMsg());
                }
            }
        });
    }

    public void markAllRead() {
        String userId = SharedPrefs.getString(application, "user_id");
        String msgToken = SharedPrefs.getString(application, "msg_token");
        // Sends the cached token as it is.
        mModel.batchUpdateIsReadByUserId(userId,msgToken)
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .doOnSubscribe(disposable -> mRootView.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mRootView.hideLoading())
                .compose(RxUtils.applySchedulers(mRootView)).subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }
            void handleResponse(BaseResponse response) {
                if (response.getCode() == 200) {
                    mRootView.showRefresh();
                } else {
                    mRootView.showMessage(response.getMsg());
                }
            }
        });
    }

    /**
     * 先有本地缓存的token直接实用，否则重新获取token
     */
    public void markReadIfTokenValid(){
        try{
            String msgToken = SharedPrefs.getString(application, "msg_token");
            String expireTime = SharedPrefs.getString(application, "token_expire_time");
            // The cached token counts as invalid if either the token or its expiry is empty.
            boolean invalid=TextUtils.isEmpty(msgToken)||   TextUtils.isEmpty(expireTime);
            if(!invalid) {
                Long pastTime=System.currentTimeMillis();
                // The stored expiry is compared with System.currentTimeMillis, so it is treated as
                // epoch milliseconds. For example, with an expiry of "5000" and a current time of
                // 4000, leftTime is 1000 and the cached token is reused; with a current time of
                // 5000, leftTime is 0 and a new token is fetched.
                long leftTime= Long.parseLong(expireTime)-pastTime;
                invalid= leftTime<=0;
            }
            if(invalid){
                // 老的token被清除了，刷新获取一个
                refreshTokenAndMarkRead();
            }else{
                // 仍然使用老token,直接更新已读
               markAllRead();
            }
        }catch(Exception e){
            // A non-numeric expiry makes parseLong throw, and both keys are removed so the next
            // call takes the refresh path. This method sends no request in that case.
            SharedPrefs.remove(application,"msg_token");
            SharedPrefs.remove(application,"token_expire_time");
        }


    }
    /**
     * 先有本地缓存的token直接实用，否则重新获取token
     */
    public void loadMessagesIfTokenValid(){
        try{
            String msgToken = SharedPrefs.getString(application, "msg_token");
            String expireTime = SharedPrefs.getString(application, "token_expire_time");
            boolean invalid=TextUtils.isEmpty(msgToken)||   TextUtils.isEmpty(expireTime);
            if(!invalid) {
                Long pastTime=System.currentTimeMillis();
                long leftTime= Long.parseLong(expireTime)-pastTime;
                invalid= leftTime<=0;
            }
            if(invalid){
                // 老的token被清除了，刷新获取一个
                fetchMessagesWithNewToken();
            }else{
                // 仍然使用老token,直接更行页面资源
                loadClassifyMessages();
            }
        }catch(Exception e){
            // After clearing the cached keys, the catch path still loads the page by fetching a
            // new token, unlike markReadIfTokenValid.
            SharedPrefs.remove(application,"msg_token");
            SharedPrefs.remove(application,"token_expire_time");
            fetchMessagesWithNewToken();
        }


    }
}
