/*
 * Drives the message screen's server calls: loading a page of messages, marking one message read,
 * and clearing the user's message list. Each call needs a message token, which is kept in
 * SharedPrefs under "msg_token", with its expiry in epoch milliseconds under "token_expire_time".
 * Each entry point (requestPageMessages, markRead, clearMessageList) checks the stored token
 * first. If the token is still valid it calls the matching ...WithToken method; otherwise it calls
 * a refreshTokenAnd... method, which fetches a new token, stores it and chains the real request in
 * one stream. Network work runs on the io scheduler, results reach the MessageListView on the main
 * thread, and every subscription is bound to the view's lifecycle so it is disposed with the view.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.Query;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.MessageBean;

import com.jess.arms.utils.RxLifecycleUtils;
import app.base.SharedPrefs;
import app.mvp.view.MessageDetailModel;
import app.mvp.view.MessageListView;
import com.jess.arms.integration.AppManager;
import com.jess.arms.http.imageloader.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MessageOtherPresenter extends BasePresenter<MessageDetailModel, MessageListView> {
    /**
     * Passed to each ErrorHandleSubscriber, so any failure that reaches super.onError is routed to
     * the app-wide error handler.
     */
    @Inject
    RxErrorHandler errorHandler;
    @Inject
    ImageLoader loadingHelper;
    @Inject
    AppManager appCache;
    @Inject
    Application application;

    @Inject
    public MessageOtherPresenter(MessageDetailModel model, MessageListView view) {
        super(model, view);
    }

    /**
     * 先重新获取消息 token,再请求分页消息列表
     */
    public void refreshTokenAndFetchPage(int page,RequestBody body){
        String userId = SharedPrefs.getString(application, "user_id");
        // The first subscribeOn(io) decides where the token call runs, and the later one has no
        // further effect. observeOn(io) keeps flatMap and its SharedPrefs writes off the main
        // thread until the second observeOn switches delivery to the main thread.
        mModel.getMessageToken(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse, ObservableSource<BaseResponse>>() {
                    @Override
                    public ObservableSource<BaseResponse> apply(BaseResponse response) throws Exception {
                        // A token is accepted only when the response code is 200 and the data map
                        // has a non-null "token". Any other response goes to the empty branch
                        // below.
                        if (response != null && response.getCode() == 200) {
                            Map<String, Object> map = (Map<String, Object>) response.getData();
                            if (map != null && map.get("token") != null) {
                                String token = map.get("token").toString();
                                // The new token is saved before the page request is chained, so
                                // later requestPageMessages calls can skip the refresh while it is
                                // valid.
                                SharedPrefs.putString(application, "msg_token", token);
                                if (map.get("expiresTime") != null) {
                                    // expiresTime may arrive as a number or in exponent form, so
                                    // it is parsed as a double and truncated. For example, "1.5E3"
                                    // gives 1500.0, then 1500, stored as "1500". If expiresTime is
                                    // absent, the earlier stored expiry is kept.
                                    String expiresTimeStr = Long.toString((long) Double.parseDouble(map.get("expiresTime").toString()));
                                    SharedPrefs.putString(application, "token_expire_time", expiresTimeStr);
                                }
                                return mModel.getPageMessageListByUserId(token,body);
                            }
                        }
                        // An empty stream completes without onNext, so the view gets no list and
                        // no message, and nothing is reported to errorHandler.
                        return Observable.empty();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.getCode() == 200) {
                            // The caller's page number is handed back with the data, so the view
                            // can tell which page the response belongs to.
                            mRootView.showUnreadCounts(page, (Map<String, Object>) response.getData());
                        } else {
                            mRootView.showMessage(response.getMsg());
                        }

                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy and drops the injected references, so the destroyed presenter
        // no longer holds the Application and other shared objects.
        this.errorHandler = null;
        this.loadingHelper = null;
        this.appCache = null;
        this.application = null;
    }

    /**
     * 标记消息已读
     */
    public void markRead(MessageBean message) {

        // The body is {"messageBody":[{"id":<message id>,"isRead":1}]}, a one-item list with only
        // this message marked read.
        Map<String, Object> requestBody = new HashMap<>();
        List<Map<String, Object>> messageBodyList = new ArrayList<>();

        Map<String, Object> messageBody = new HashMap<>();
        messageBody.put("id", message.getID());
        messageBody.put("isRead", 1); 

        messageBodyList.add(messageBody);

        requestBody.put("messageBody", messageBodyList);

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        String dataJson = new Gson().toJson(requestBody);

        RequestBody body = RequestBody.create(mediaType, dataJson);

        try {
            String expireTimeStr = SharedPrefs.getString(application, "token_expire_time");
            String token = SharedPrefs.getString(application, "msg_token");
            // A missing token or a missing expiry forces a refresh, because validity cannot be
            // judged without both.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expireTimeStr)) {
                refreshTokenAndMarkRead(message,body);
            } else {

                long tokenExpireTime = Long.parseLong(expireTimeStr);
                long currentTime = System.currentTimeMillis();
                long remainingTime = tokenExpireTime - currentTime;
                // With expiry 1,700,000,060,000 and now 1,700,000,000,000, remainingTime is
                // 60,000, so the stored token is used. At exactly 0 or below, a new token is
                // fetched.
                if (remainingTime > 0) {
                    markReadWithToken(message, body, token);
                } else {
                    refreshTokenAndMarkRead(message, body);
                }
            }
        } catch (Exception e) {
            // Reached when the check throws, for example a NumberFormatException from a
            // non-numeric stored expiry. Both keys are cleared so the bad value is not parsed
            // again, and a fresh token is requested.
            SharedPrefs.remove(application, "msg_token");
            SharedPrefs.remove(application, "token_expire_time");
            refreshTokenAndMarkRead(message, body);
        }

    }

    /**
     * Whether the server accepts or fails the update, the view is handed the same message. onError
     * does not call super, so errorHandler never sees a failed mark-read.
     */
    public void markReadWithToken(MessageBean bean,RequestBody body, String token){

        mModel.batchUpdateIsReadToInfoCenter(token,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse response) {
                            mRootView.showMessage(bean);
                    }
                    @Override
                    public void onError(Throwable t) {
                        mRootView.showMessage(bean);
                    }
                });

    }
    /**
     * Uses the same token acceptance and storage rules as the page refresh, then sends the
     * mark-read body with the new token. Both onNext and onError show the message, as in
     * markReadWithToken.
     */
    public void refreshTokenAndMarkRead(MessageBean bean,RequestBody body){
        String userId = SharedPrefs.getString(application, "user_id");
        mModel.getMessageToken(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse, ObservableSource<BaseResponse>>() {
                    @Override
                    public ObservableSource<BaseResponse> apply(BaseResponse response) throws Exception {
                        if (response != null && response.getCode() == 200) {
                            Map<String, Object> map = (Map<String, Object>) response.getData();
                            if (map != null && map.get("token") != null) {
                                String token = map.get("token").toString();
                                SharedPrefs.putString(application, "msg_token", token);
                                if (map.get("expiresTime") != null) {
                                    String expiresTimeStr = Long.toString((long) Double.parseDouble(map.get("expiresTime").toString()));
                                    SharedPrefs.putString(application, "token_expire_time", expiresTimeStr);
                                }
                                return mModel.batchUpdateIsReadToInfoCenter(token,body);
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse response) {
                            mRootView.showMessage(bean);
                    }
                    @Override
                    public void onError(Throwable t) {
                        mRootView.showMessage(bean);
                    }
                });
    }

    public void clearMessageList() {
        // userId is read before the try block, so the catch branch can still pass it to the
        // refresh.
        String userId = SharedPrefs.getString(application, "user_id");
        try {
            String expireTimeStr = SharedPrefs.getString(application, "token_expire_time");
            String token = SharedPrefs.getString(application, "msg_token");
            // Uses the same validity rules as markRead: a missing value, an expiry not in the
            // future, or a parse failure leads to refreshTokenAndClear.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expireTimeStr)) {
                refreshTokenAndClear(userId);
            } else {
                long tokenExpireTime = Long.parseLong(expireTimeStr);
                long currentTime = System.currentTimeMillis();
                long remainingTime = tokenExpireTime - currentTime;
                if (remainingTime > 0) {
                    clearMessageListWithToken(token, userId);
                } else {
                    refreshTokenAndClear(userId);
                }
            }
        } catch (Exception e) {
            SharedPrefs.remove(application, "msg_token");
            SharedPrefs.remove(application, "token_expire_time");
            refreshTokenAndClear(userId);
        }
    }

    public void clearMessageListWithToken(String token, String userId) {
        // A 200 response makes the view show its empty state. Any other code shows the server's
        // msg text instead.
        mModel.clearMessageListByUserId(token, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.getCode() == 200) {
                            mRootView.showEmpty();
                        } else {
                            mRootView.showMessage(response.getMsg());
                        }
                    }

                    // The error is passed to super, so errorHandler reports a failed clear.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * Fetches and stores a new token with the same rules as the other refresh methods, then chains
     * the clear request for the same userId. Results are handled exactly as in
     * clearMessageListWithToken.
     */
    public void refreshTokenAndClear(String userId) {
        mModel.getMessageToken(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse, ObservableSource<BaseResponse>>() {
                    @Override
                    public ObservableSource<BaseResponse> apply(BaseResponse response) throws Exception {
                        if (response != null && response.getCode() == 200) {
                            Map<String, Object> map = (Map<String, Object>) response.getData();
                            if (map != null && map.get("token") != null) {
                                String token = map.get("token").toString();
                                SharedPrefs.putString(application, "msg_token", token);
                                if (map.get("expiresTime") != null) {
                                    String expiresTimeStr = Long.toString((long) Double.parseDouble(map.get("expiresTime").toString()));
                                    SharedPrefs.putString(application, "token_expire_time", expiresTimeStr);
                                }
                                return mModel.clearMessageListByUserId(token, userId);
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.getCode() == 200) {
                            mRootView.showEmpty();
                        } else {
                            mRootView.showMessage(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * page is only passed back to the view with the result. currentPage and pageSize go into the
     * query sent to the server.
     */
    public void requestPageMessages(int page,Integer currentPage, Integer pageSize) {
        String baseUrl = SharedPrefs.getString(application, "base_url");
        String userId = SharedPrefs.getString(application, "user_id");
        Query query = new Query();
        // Results are sorted newest first by createTime, with no ascending sort keys.
        query.setAscs(new String[]{});
        query.setCurrentPage(currentPage);
        query.setDescs(new String[]{"createTime"});
        query.setPageSize(pageSize);

        Map<String, String> condition = new HashMap<>();
        // All condition values are strings, including isDelete "0". receiverIds limits results to
        // the stored user, and businessType comes from the app's string resource.
        condition.put("platform","ios|android");
        condition.put("businessType",application.getString(R.string.business_type));
        condition.put("receiverIds", userId);
        condition.put("isDelete", "0");

        query.setCondition(condition);

        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");//数据类型为json格式，
        new Gson().toJson(query);
        // The body is serialized once and reused by whichever branch runs below.
        RequestBody body = RequestBody.create(mediaType, new Gson().toJson(query));//json为String类型的json数据

        try {
            String expireTimeStr = SharedPrefs.getString(application, "token_expire_time");
            String token = SharedPrefs.getString(application, "msg_token");
            // Uses the same token validity check as markRead and clearMessageList. An expiry that
            // is missing, already past or unparseable triggers refreshTokenAndFetchPage.
            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expireTimeStr)) {
                refreshTokenAndFetchPage(page,body);
            } else {
                long tokenExpireTime = Long.parseLong(expireTimeStr);
                long currentTime = System.currentTimeMillis();
                long remainingTime = tokenExpireTime - currentTime;
                if (remainingTime > 0) {
                    fetchPageMessagesWithToken(page,body, token);
                } else {
                    refreshTokenAndFetchPage(page,body);
                }
            }
        } catch (Exception e) {
            SharedPrefs.remove(application, "msg_token");
            SharedPrefs.remove(application, "token_expire_time");
            refreshTokenAndFetchPage(page, body);
        }
    }

    /**
     * 使用已保存的 token 请求分页消息列表
     */
    public void fetchPageMessagesWithToken(int page,RequestBody body, String token) {
        // The stored token is used directly with no refresh. A non-200 code shows the server's
        // msg, and transport errors go to errorHandler through super.onError.
        mModel.getPageMessageListByUserId(token,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(errorHandler) {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.getCode() == 200) {
                            mRootView.showUnreadCounts(page, (Map<String, Object>) response.getData());
                        } else {
                            mRootView.showMessage(response.getMsg());
                        }

                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }
}
