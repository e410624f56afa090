/*
 * Runs the message screen's network calls: marking all of a user's messages read, marking one
 * message read before the view handles its click again, and loading a page of unread messages.
 * Each action reads a token and its expiry from SharedPrefs. If both are present and the expiry is
 * later than the current time, it calls the API directly. Otherwise it first fetches a new token,
 * stores the token and its expiry back in SharedPrefs, and chains the real request onto that
 * response. Requests start on the io scheduler, view callbacks run on the main thread, and every
 * chain is bound to the view's lifecycle.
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
import app.mvp.view.MessageNotifyView;
import app.mvp.view.MessageSyncModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.jessyan.rxerrorhandler.handler.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

public class MessageWorkPresenter extends BasePresenter<MessageSyncModel, MessageNotifyView> {
    @Inject
    RxErrorHandler mErrorHandler;

    @Inject
    Application application;

    @Inject
    ImageLoader imageLoader;

    @Inject
    AppManager appManager;
    /**
     * Counts token fetches started by retryLoadMessageListWithToken and is kept across calls. It
     * is volatile because the flatMap writes it on an io thread while callers read it on their own
     * thread. It is reset to 0 only when a fetched token comes with an expiresTime.
     */
    private volatile int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 3;

    @Inject
    public MessageWorkPresenter(MessageSyncModel model, MessageNotifyView rootView) {
        super(model, rootView);
    }

    /**
     * Marks all of the stored user's messages read, fetching a token first when none is stored or
     * the stored one has expired. An expiry that cannot be parsed as a long throws into the catch.
     * The catch clears both token keys without sending any request, so the next call takes the
     * fetch path.
     */
    public void checkTokenAndBatchUpdateRead() {
        try {
            String expirationTimestampString = SharedPrefs.getString(application, "token_expire_time");
            final String authorization = SharedPrefs.getString(application, "msg_token");
            if (TextUtils.isEmpty(authorization) || TextUtils.isEmpty(expirationTimestampString)) {
                fetchTokenAndBatchUpdateRead();
                return;
            }
            long expirationTimestamp = Long.parseLong(expirationTimestampString);
            // The expiry is compared with System.currentTimeMillis(), so it is treated as epoch
            // milliseconds. For example, a stored 5000 with a current time of 4000 gives 1000 > 0
            // and the stored token is used; equal values count as expired and trigger a fetch.
            long currentTimestamp = System.currentTimeMillis();
            //判断是否过期
            if ((expirationTimestamp - currentTimestamp) > 0) {
                batchUpdateIsRead();
            } else {
                fetchTokenAndBatchUpdateRead();
            }
        } catch (Exception e) {
            SharedPrefs.remove(application, "msg_token");
            SharedPrefs.remove(application, "token_expire_time");
        }
    }

    public void batchUpdateIsRead() {
        String username = SharedPrefs.getString(application, "user_id");
        final String authorization = SharedPrefs.getString(application, "msg_token");
        // Retries the update up to 3 times with a delay of 5 between attempts. The second
        // subscribeOn(mainThread) makes the doOnSubscribe above it show the loading indicator on
        // the main thread, while the first subscribeOn(io) still decides where the request runs.
        // doFinally hides the indicator on completion, error or disposal.
        mModel.batchUpdateIsReadByUserId(username,authorization).subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(3, 5))
                .doOnSubscribe(disposable -> mRootView.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mRootView.hideLoading())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                //配置Rxlifecycle，使presenter和activity生命周期同步
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(mErrorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse response) {
                        // A 200 code means the update succeeded, and the view is told with a null
                        // detail; any other code shows the server's msg. Transport errors go
                        // through onError to mErrorHandler instead.
                        if (response.getCode() == 200) {
                           mRootView.showMessageDetail(null);
                        } else {
                            mRootView.showMessage(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Fetches a fresh token for the stored user, saves it, then runs the same batch update with
     * it, all in one chain.
     */
    public void fetchTokenAndBatchUpdateRead() {
        String username = SharedPrefs.getString(application, "user_id");
        mModel.getMessageToken(username)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> apply(BaseResponse tokenResponse) {
                         // Only a 200 response whose data map holds a non-null token goes on. The
                         // token is saved before the update is chained, so later calls can reuse
                         // it without another fetch.
                         if (tokenResponse != null && tokenResponse.getCode() == 200) {
                            Map tokenData = (Map) tokenResponse.getData();
                            if(tokenData != null && tokenData.get("token") != null){

                                String newToken = tokenData.get("token").toString();
                                SharedPrefs.putString(application, "msg_token", newToken);
                                if(tokenData.get("expiresTime") != null){
                                    // expiresTime may arrive as a decimal number such as 123456.0,
                                    // so it is parsed as a double and truncated to a long before
                                    // storing, giving "123456". When expiresTime is absent, the
                                    // old expiry string stays in SharedPrefs next to the new
                                    // token.
                                    String tokenExpirationTimestampString = Long.toString((long) (Double.parseDouble(Objects.requireNonNull(tokenData.get("expiresTime")).toString())));
                                    SharedPrefs.putString(application, "token_expire_time", tokenExpirationTimestampString);
                                }
                                return mModel.batchUpdateIsReadByUserId(username, newToken);
                            }

                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(2, 2))
                .doOnSubscribe((disposable) -> {
                    mRootView.showLoading();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mRootView.hideLoading();
                })
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(mErrorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse response) {
                        if (response.getCode() == 200) {
                            mRootView.showMessageDetail(null);
                        } else {
                            mRootView.showMessage(response.getMsg());
                        }
                    }
                });

    }

    /**
     * Marks one message read, then hands itemBean back to the view whether or not the request
     * succeeds. The JSON body, {"userId": ..., "messageBody": [{"id": ..., "isRead": 1}]}, is
     * built once before the token check, so the direct path and the token-fetch path send the same
     * body.
     */
    public void markMessageRead(MessageBean itemBean) {
        Map params = new HashMap();
        List messageBodys = new ArrayList<>();

        Map messageBody = new HashMap<>();
        messageBody.put("id", itemBean.getID());
        messageBody.put("isRead", 1);

        messageBodys.add(messageBody);
        // The user id here comes from getStringValue("username"), not from the "user_id" key that
        // the token request uses.
        params.put("userId", SharedPrefs.getStringValue("username"));

        params.put("messageBody", messageBodys);
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(mediaType, new Gson().toJson(params));

        // Shown once here; markReadToInfoCenter and fetchTokenAndMarkReadToInfoCenter hide it in
        // their callbacks and do not show it again.
        mRootView.showLoading();

        try {
            String expirationTimestampString = SharedPrefs.getString(application, "token_expire_time");
            final String authorization = SharedPrefs.getString(application, "msg_token");
            if (TextUtils.isEmpty(authorization) || TextUtils.isEmpty(expirationTimestampString)) {
                fetchTokenAndMarkReadToInfoCenter(itemBean, body);

            } else {
                long expirationTimestamp = Long.parseLong(expirationTimestampString);
                long currentTimestamp = System.currentTimeMillis();
                //判断是否过期
                if ((expirationTimestamp - currentTimestamp) > 0) {
                    markReadToInfoCenter(itemBean, body, authorization);
                } else {
                    fetchTokenAndMarkReadToInfoCenter(itemBean, body);
                }
            }

        } catch (Exception e) {
            // Unlike checkTokenAndBatchUpdateRead, a parse failure here clears both token keys and
            // still finishes the action through a token fetch.
            SharedPrefs.remove(application, "msg_token");
            SharedPrefs.remove(application, "token_expire_time");
            fetchTokenAndMarkReadToInfoCenter(itemBean, body);
        }



    }
    /**
     * Sends the prepared body with the given token. Neither callback checks the response code or
     * calls the base onError, so mErrorHandler never sees these errors. Both callbacks hide the
     * indicator and re-deliver itemBean so the click goes on.
     */
    public void markReadToInfoCenter(final MessageBean itemBean, RequestBody body, String authorization) {

        mModel.batchUpdateIsReadToInfoCenter(authorization,body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(mErrorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        mRootView.showMessage(itemBean);//再次响应点击意图
                        mRootView.hideLoading();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse response) {
                        if(mRootView == null){
                            return;
                        }
                        mRootView.hideLoading();
                        mRootView.showMessage(itemBean);//再次响应点击意图
                    }

                });
    }
    /**
     * Uses the same token refresh as fetchTokenAndBatchUpdateRead, with no retry, then sends body
     * to the info-center update with the new token. Results reach the view just as in
     * markReadToInfoCenter.
     */
    public void fetchTokenAndMarkReadToInfoCenter(final MessageBean itemBean, RequestBody body) {

        String username = SharedPrefs.getString(application, "user_id");
        mModel.getMessageToken(username).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> apply(BaseResponse tokenResponse) {
                        if (tokenResponse != null && tokenResponse.getCode() == 200) {
                            Map tokenData = (Map) tokenResponse.getData();
                            if(tokenData != null && tokenData.get("token") != null){

                                String newToken = tokenData.get("token").toString();
                                SharedPrefs.putString(application, "msg_token", newToken);
                                if(tokenData.get("expiresTime") != null){
                                    String tokenExpirationTimestampString = Long.toString((long) (Double.parseDouble(Objects.requireNonNull(tokenData.get("expiresTime")).toString())));
                                    SharedPrefs.putString(application, "token_expire_time", tokenExpirationTimestampString);
                                }
                                return mModel.batchUpdateIsReadToInfoCenter(newToken, body);
                            }

                        }
                        return null;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(new ErrorHandleSubscriber<BaseResponse>(mErrorHandler) {
            @Override
            public void onError(Throwable t) {
                mRootView.showMessage(itemBean);//再次响应点击意图
                mRootView.hideLoading();
            }

            @Override
            public void onNext(BaseResponse response) {
                handleResponse(response);
            }

            public void handleResponse(BaseResponse response) {
                mRootView.hideLoading();
                mRootView.showMessage(itemBean);//再次响应点击意图
            }
        });


    }



    /**
     * Requests one page of the stored user's unread, undeleted messages, sorted by createTime in
     * descending order. currentPage and pageSize go into the Query unchanged. The condition map
     * filters on platform, businessType (taken from a string resource), receiverIds, isDelete and
     * isRead.
     */
    public void loadMessageList(int type, Integer currentPage, Integer pageSize) {
        String url = SharedPrefs.getString(application, "base_url");
        String username = SharedPrefs.getString(application, "user_id");


        Query query = new Query();
        query.setAscs(new String[0]);
        query.setCurrentPage(currentPage);
        query.setDescs(new String[]{"createTime"});
        query.setPageSize(pageSize);

        Map<String, String> condition = new HashMap<>();
        condition.put("platform", "ios|android");
        condition.put("businessType", application.getString(R.string.str_businessType));
        condition.put("receiverIds", username);
        condition.put("isDelete", "0");
        condition.put("isRead", "0");
        query.setCondition(condition);
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        String jsonString = new Gson().toJson(query);
        RequestBody body = RequestBody.create(mediaType, new Gson().toJson(query));

        // Hidden by requestMessageList or retryLoadMessageListWithToken, including when the retry
        // limit has already been reached.
        mRootView.showLoading();

        try {
            String expirationTimestampString = SharedPrefs.getString(application, "token_expire_time");
            final String authorization = SharedPrefs.getString(application, "msg_token");
            if (TextUtils.isEmpty(authorization) || TextUtils.isEmpty(expirationTimestampString)) {
                retryLoadMessageListWithToken(type, body);
            } else {
                long expirationTimestamp = Long.parseLong(expirationTimestampString);
                long currentTimestamp = System.currentTimeMillis();
                //判断是否过期
                if ((expirationTimestamp - currentTimestamp) > 0) {
                    requestMessageList(type, body, authorization);
                } else {
                    retryLoadMessageListWithToken(type, body);
                }
            }

        } catch (Exception e) {
            // A token or expiry that fails to parse is discarded, and the load goes through a
            // token fetch.
            SharedPrefs.remove(application, "msg_token");
            SharedPrefs.remove(application, "token_expire_time");
            retryLoadMessageListWithToken(type, body);
        }

    }

    /**
     * Success hands the data to showUnreadCounts, as retryLoadMessageListWithToken does for the same
     * request.
     */
    public void requestMessageList(int type, RequestBody body, String authorization) {

        mModel.getPageMessageListByUserId(authorization,body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(mErrorHandler) {
                    @Override
                    public void onError(Throwable t) {
                        if(mRootView == null){
                            return;
                        }
                        // Hides the indicator before passing the error on to mErrorHandler.
                        mRootView.hideLoading();
                        super.onError(t);

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse response) {
                        if(mRootView == null){
                            return;
                        }
                        mRootView.hideLoading();

                        int code = response.getCode();
                        if (code == 200) {
                            if (response.getCode() == 200) {
                                Map data = (Map) response.getData();
                                mRootView.showUnreadCounts(type,data);
                            } else {
                                mRootView.showMessage(response.getMsg());
                            }
                        } else {
                            mRootView.showMessage(response.getMsg());

                        }
                    }
                });

    }

    /**
     * Fetches a new token and repeats the list request with it, at most MAX_RETRY_COUNT (3) times
     * across calls. retryCount is incremented before each fetch, so failed fetches count too. It
     * is reset only when a token arrives with an expiresTime. For example, three fetches whose
     * responses lack expiresTime leave it at 3, and the fourth call only hides the indicator.
     */
    public void retryLoadMessageListWithToken(int type, RequestBody body) {

        if (retryCount >= MAX_RETRY_COUNT) {
            //放弃重试
            mRootView.hideLoading();
        } else {
            //执行重试操作
            retryCount++;

            String username = SharedPrefs.getString(application, "user_id");
            mModel.getMessageToken(username).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                    .flatMap(new Function<BaseResponse, Observable<BaseResponse>>() {
                        @Override
                        public Observable<BaseResponse> apply(BaseResponse tokenResponse) {
                            if (tokenResponse != null && tokenResponse.getCode() == 200) {
                                Map tokenData = (Map) tokenResponse.getData();
                                if(tokenData != null && tokenData.get("token") != null){

                                    String newToken = tokenData.get("token").toString();
                                    SharedPrefs.putString(application, "msg_token", newToken);
                                    if(tokenData.get("expiresTime") != null){
                                        String tokenExpirationTimestampString = Long.toString((long) (Double.parseDouble(Objects.requireNonNull(tokenData.get("expiresTime")).toString())));
                                        SharedPrefs.putString(application, "token_expire_time", tokenExpirationTimestampString);
                                        retryCount = 0;
                                    }
                                    //使用新的令牌再次尝试调用消息列表的接口
                                    return mModel.getPageMessageListByUserId(newToken, body);
                                }

                            }
                            return null;
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(RxLifecycleUtils.bindToLifecycle(mRootView)).subscribe(new ErrorHandleSubscriber<BaseResponse>(mErrorHandler) {
                        @Override
                        public void onError(Throwable t) {
                            // Hides the indicator, then lets mErrorHandler handle the error.
                            mRootView.hideLoading();
                            super.onError(t);
                        }

                        @Override
                        public void onNext(BaseResponse response) {
                            handleResponse(response);
                        }

                        public void handleResponse(BaseResponse response) {
                            mRootView.hideLoading();
                            if (response.getCode() == 200) {
                                mRootView.showUnreadCounts(type, (Map) response.getData());
                            } else {
                                mRootView.showMessage(response.getMsg());
                            }
                        }
                    });
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the injected references after the base class's own teardown.
        this.mErrorHandler = null;
        this.appManager = null;
        this.imageLoader = null;
        this.application = null;
    }

}
