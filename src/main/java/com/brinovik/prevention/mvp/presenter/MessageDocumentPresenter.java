/*
 * Loads pages of document messages for the stored user, marks one message as read, and clears the
 * user's message list, each through a message token cached in SharedPrefs under msg_token, with
 * its expiry under token_expire_time. Each public action first builds its request data, then
 * checks the cached token. If the token is present and unexpired, it calls the direct method
 * (fetchPageMessageList, markReadWithToken, clearMessageListWithToken). Otherwise it calls the
 * matching refreshTokenAnd... method, which fetches a new token from the model, stores it, and
 * chains the same request with it. Network work runs on the io scheduler, results reach the view
 * on the main thread, and every subscription is bound to the view lifecycle.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.Query;
import com.brinovik.prevention.mvp.model.entity.MessageBean;

import com.jess.arms.utils.RxLifecycleUtils;
import app.base.SharedPrefs;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import app.mvp.view.MessageCenterModel;
import app.mvp.view.MessageCenterView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 文档消息目录界面P层
 */
public class MessageDocumentPresenter extends BasePresenter<MessageCenterModel, MessageCenterView> {
    /**
     * mErrorHandler is given to every ErrorHandleSubscriber below, and mApplication is the context
     * for every SharedPrefs read and write; all four references are cleared in onDestroy.
     */
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    Application mApplication;
    ImageLoader mImageLoader;

    public MessageDocumentPresenter(MessageCenterModel model, MessageCenterView rootView) {
        super(model, rootView);
    }

    /**
     * page is only handed back to showUnreadCounts together with the result, while currentPage and
     * pageSize are what the server receives in the query.
     */
    public void loadMessagePage(final int page, Integer currentPage, Integer pageSize) {
        SharedPrefs.getString(mApplication, "base_url");
        // The stored user id is sent as the receiverIds condition of the query.
        String userId = SharedPrefs.getString(mApplication, "user_id");

        Query query = new Query();
        // Newest first: no ascending keys, and createTime as the only descending sort key.
        query.setAscs(new String[] {});
        query.setCurrentPage(currentPage);
        query.setDescs(new String[] {"createTime"});
        query.setPageSize(pageSize);
        // Conditions sent to the server: both mobile platforms, the fixed businessType literal for
        // this screen, the current user as receiver, and isDelete set to "0".
        Map<String,String> condition = new HashMap<>();
        condition.put("platform","ios|android");
        condition.put("businessType","文档中心");
        condition.put("receiverIds",userId);
        condition.put("isDelete","0");
        query.setCondition(condition);
        // The query is serialized to JSON once, and the same RequestBody is handed to whichever
        // path sends it, including the chained request after a token refresh.
        Gson gson = new Gson();
        String requestString = gson.toJson(query);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                requestString
        );
        try {
            String msgTokenExpireTime = SharedPrefs.getString(mApplication, "token_expire_time");
            String msgToken = SharedPrefs.getString(mApplication, "msg_token");
            // The cached token is reused only when it and its expiry are both non-empty and the
            // expiry, compared in milliseconds with currentTimeMillis, is strictly later than now.
            // For example, expiry 5000 and now 4000 give 1000 > 0 and reuse the token, while an
            // expiry equal to now gives 0 and forces a refresh.
            if(!TextUtils.isEmpty(msgToken) && !TextUtils.isEmpty(msgTokenExpireTime)){
                Long currentTime = System.currentTimeMillis();
                Long expireTime = Long.parseLong(msgTokenExpireTime);
                if((expireTime-currentTime) > 0){
                    fetchPageMessageList(page, requestBody, msgToken);
                }else{
                    refreshTokenAndFetchPage(page, requestBody);
                }
            }else{
                refreshTokenAndFetchPage(page, requestBody);
            }
        }catch (Exception eTimeP){
            SharedPrefs.remove(mApplication, "msg_token");
            SharedPrefs.remove(mApplication, "token_expire_time");
            refreshTokenAndFetchPage(page, requestBody);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the base class teardown, the presenter drops its references to the error handler,
        // image loader, app manager and Application.
        this.mErrorHandler = null;
        this.mImageLoader = null;
        this.mAppManager = null;
        this.mApplication = null;
    }

    /**
     * Sends the page request with a token already judged unexpired. On code 200 the data map and
     * the caller's page go to showUnreadCounts; any other code shows the server's msg text.
     * Request or parsing failures take the ErrorHandleSubscriber path through mErrorHandler.
     */
    public void fetchPageMessageList(int page, RequestBody requestBody, String msgToken) {
        mModel.getPageMessageListByUserId(msgToken, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<Map<String, Object>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<Map<String, Object>> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse<Map<String, Object>> response) {
                        if(response.getCode() == 200) {
                            mRootView.showUnreadCounts(page, response.getData());
                        }else{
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
     * 更新文档消息为已读
     */
    public void markMessageRead(MessageBean bean){
        // Builds a one-element batch, {"messageBody":[{"id":<bean id>,"isRead":1}]}, so the batch
        // update endpoint is used to mark just this message as read.
        Map<String, Object> requestData = new HashMap<>();
        List<Map<String,Object>> messageBody = new ArrayList<>();
        Map<String,Object> messageObj = new HashMap<>();
        messageObj.put("id",bean.getID());
        messageObj.put("isRead",1);
        messageBody.add(messageObj);
        requestData.put("messageBody",messageBody);

        Gson gson = new Gson();
        String requestString = gson.toJson(requestData);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                requestString
        );

        // Same freshness rule as loadMessagePage: the cached token is used directly only while its
        // stored expiry is still ahead of the current time.
        try{
            String msgTokenExpire = SharedPrefs.getString(mApplication, "token_expire_time");
            String msgToken = SharedPrefs.getString(mApplication,"msg_token");
            if(!TextUtils.isEmpty(msgToken) && !TextUtils.isEmpty(msgTokenExpire)){
                Long expireTime = Long.parseLong(msgTokenExpire);
                Long currentTime = System.currentTimeMillis();
                if((expireTime-currentTime) > 0){
                    markReadWithToken(bean, requestBody, msgToken);
                }else{
                    refreshTokenAndMarkRead(bean, requestBody);
                }
            }else{
                refreshTokenAndMarkRead(bean, requestBody);
            }
        }catch(Exception eMM){
            SharedPrefs.remove(mApplication, "msg_token");
            SharedPrefs.remove(mApplication, "token_expire_time");
            refreshTokenAndMarkRead(bean, requestBody);
        }
    }

    /**
     * Posts the read update with an unexpired token. The response body is never inspected: the
     * bean is passed to the view's showMessage whether the update succeeds or fails.
     */
    public void markReadWithToken(final MessageBean bean, RequestBody requestBody, String token){
        mModel.batchUpdateIsReadToInfoCenter(token, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<Object>>(mErrorHandler) {
                    // onError does not call super, so failures of the read update are not routed
                    // to mErrorHandler.
                    @Override
                    public void onError(Throwable t) {
                        mRootView.showMessage(bean);
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse<Object> response) {
                        mRootView.showMessage(bean);
                    }
                });
    }

    /**
     * Fetches a new token for the stored user, caches it, and sends the prepared read update with
     * it in one chain; as in markReadWithToken, showMessage(bean) runs on both success and
     * failure.
     */
    public void refreshTokenAndMarkRead(final MessageBean bean, RequestBody requestBody) {
        String userId = SharedPrefs.getString(mApplication, "user_id");
        mModel.getMessageToken(userId).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse<Map<String, Object>>, Observable<BaseResponse<Object>>>() {
                    @Override
                    public Observable<BaseResponse<Object>> apply(BaseResponse<Map<String, Object>> response) {
                        if(response == null || response.getCode() != 200){
                            return null;
                        }
                        Map<String, Object> tokenListAuth = response.getData();
                        // Only a response carrying a token continues. The token is written to
                        // SharedPrefs before the chained request, so later calls can reuse it
                        // without another refresh.
                        if(tokenListAuth != null && tokenListAuth.get("token") != null){
                            String msgToken = tokenListAuth.get("token").toString();
                            String expiresTime = "0";
                            SharedPrefs.putString(mApplication, "msg_token", msgToken);
                            // When the response has no expiresTime, only the token is written and
                            // the stored expiry is left as it was.
                            if(tokenListAuth.get("expiresTime") != null){
                                Object timeObj = tokenListAuth.get("expiresTime");
                                Objects.requireNonNull(timeObj);
                                // Parsing through double accepts both a plain integer string and a
                                // decimal or exponent form. For example, "1.5E12" parses to 1.5E12
                                // and truncates to 1500000000000, which is stored as
                                // "1500000000000" in the milliseconds form the freshness check
                                // compares with currentTimeMillis.
                                expiresTime = Long.toString((long)Double.parseDouble(timeObj.toString()));
                                SharedPrefs.putString(mApplication,"token_expire_time",expiresTime);
                            }

                            return mModel.batchUpdateIsReadToInfoCenter(msgToken, requestBody);
                        }else {
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<Object>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse<Object> response) {
                        mRootView.showMessage(bean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mRootView.showMessage(bean);
                    }
                });
    }

    /**
     * 清空文档消息列表
     */
    public void clearMessages(){
        // userId is read before the try so every branch, including the catch, can pass it on.
        String userId = SharedPrefs.getString(mApplication, "user_id");
        try{
            String msgTokenExpire = SharedPrefs.getString(mApplication, "token_expire_time");
            String msgToken = SharedPrefs.getString(mApplication,"msg_token");
            // Uses the cached token only when it and its expiry are set and the expiry is later
            // than now; otherwise the clear goes through a token refresh.
            if(!TextUtils.isEmpty(msgToken) && !TextUtils.isEmpty(msgTokenExpire)){
                Long expireTime = Long.parseLong(msgTokenExpire);
                Long currentTime = System.currentTimeMillis();
                if((expireTime-currentTime) > 0){
                    clearMessageListWithToken(msgToken, userId);
                }else{
                    refreshTokenAndClear(userId);
                }
            }else{
                refreshTokenAndClear(userId);
            }
        }catch(Exception eMM){
            SharedPrefs.remove(mApplication, "msg_token");
            SharedPrefs.remove(mApplication, "token_expire_time");
            refreshTokenAndClear(userId);
        }
    }

    /**
     * Clears the given user's messages with an unexpired token. A 200 response switches the view
     * to its empty state; other codes show the server's msg text, and failures go to
     * mErrorHandler.
     */
    public void clearMessageListWithToken(String msgToken, String userId){
        mModel.clearMessageListByUserId(msgToken, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<Object>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse<Object> response) {
                        if(response.getCode() == 200) {
                            mRootView.showEmpty();
                        }else{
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
     * Fetches and caches a new token exactly as the other refresh methods do, then runs the clear
     * request with it; the result reaches the view as in clearMessageListWithToken.
     */
    public void refreshTokenAndClear(String userId) {
        mModel.getMessageToken(userId).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse<Map<String, Object>>, Observable<BaseResponse<Object>>>() {
                    @Override
                    public Observable<BaseResponse<Object>> apply(BaseResponse<Map<String, Object>> response) {
                        if(response == null || response.getCode() != 200){
                            return null;
                        }
                        Map<String, Object> tokenListAuth = response.getData();
                        if(tokenListAuth != null && tokenListAuth.get("token") != null){
                            String msgToken = tokenListAuth.get("token").toString();
                            String expiresTime = "0";
                            SharedPrefs.putString(mApplication, "msg_token", msgToken);
                            if(tokenListAuth.get("expiresTime") != null){
                                Object timeObj = tokenListAuth.get("expiresTime");
                                Objects.requireNonNull(timeObj);
                                expiresTime = Long.toString((long)Double.parseDouble(timeObj.toString()));
                                SharedPrefs.putString(mApplication,"token_expire_time",expiresTime);
                            }

                            // The clear uses the same userId that the token was requested for.
                            return mModel.clearMessageListByUserId(msgToken, userId);
                        }else {
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<Object>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse<Object> response) {
                        if(response.getCode() == 200) {
                            mRootView.showEmpty();
                        }else{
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
     * Refresh-then-fetch counterpart of fetchPageMessageList. The new token and its expiry are
     * cached, the already-built page query is sent with the new token, and page is passed through
     * unchanged to showUnreadCounts.
     */
    public void refreshTokenAndFetchPage(final int page, RequestBody requestBody) {
        String userId = SharedPrefs.getString(mApplication, "user_id");
        mModel.getMessageToken(userId).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse<Map<String, Object>>, Observable<BaseResponse<Map<String, Object>>>>() {
                    @Override
                    public Observable<BaseResponse<Map<String, Object>>> apply(BaseResponse<Map<String, Object>> response) {
                        if(response == null || response.getCode() != 200){
                            return null;
                        }
                        Map<String, Object> tokenListAuth = response.getData();
                        if(tokenListAuth != null && tokenListAuth.get("token") != null){
                            String msgToken = tokenListAuth.get("token").toString();
                            String expiresTime = "0";
                            SharedPrefs.putString(mApplication, "msg_token", msgToken);
                            if(tokenListAuth.get("expiresTime") != null){
                                Object timeObj = tokenListAuth.get("expiresTime");
                                Objects.requireNonNull(timeObj);
                                expiresTime = Long.toString((long)Double.parseDouble(timeObj.toString()));
                                SharedPrefs.putString(mApplication,"token_expire_time",expiresTime);
                            }

                            return mModel.getPageMessageListByUserId(msgToken, requestBody);
                        }else {
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<Map<String, Object>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<Map<String, Object>> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse<Map<String, Object>> response) {
                        if(response.getCode() == 200) {
                            mRootView.showUnreadCounts(page, response.getData());
                        }else{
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
