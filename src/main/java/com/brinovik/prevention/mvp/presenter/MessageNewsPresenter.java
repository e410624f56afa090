/*
 * Loads pages of received messages for the stored user, marks one message as read, and clears the
 * user's message list, each through a message token cached in SharedPrefs. It reads and writes the
 * same msg_token and token_expire_time keys as MessageDocumentPresenter, so a token fetched by
 * either presenter is reused by the other while it is unexpired. Each public action builds its
 * request and checks the cached token. A present, unexpired token leads to the direct request;
 * otherwise a refreshTokenAnd... method fetches and stores a new token and chains the request with
 * it. Requests run on io, results reach the view on the main thread, and subscriptions are bound
 * to the view lifecycle.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.Query;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.MessageBean;

import com.jess.arms.utils.RxLifecycleUtils;
import app.base.SharedPrefs;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import app.mvp.view.MessageListModel;
import app.mvp.view.MessageNoticeView;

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
 * 接收消息
 */
public class MessageNewsPresenter extends BasePresenter<MessageListModel, MessageNoticeView> {
    /**
     * mErrorHandler backs every ErrorHandleSubscriber here, and mApplication is the context for
     * the SharedPrefs calls; onDestroy sets all four to null.
     */
    RxErrorHandler mErrorHandler;
    AppManager mAppManager;
    Application mApplication;
    ImageLoader mImageLoader;

    public MessageNewsPresenter(MessageListModel model, MessageNoticeView rootView) {
        super(model, rootView);
    }

    /**
     * currentPage and pageSize are sent in the query, while page is only passed back to
     * showUnreadCounts alongside the returned data.
     */
    public void loadMessagePage(final int page, Integer currentPage, Integer pageSize) {
        SharedPrefs.getString(mApplication, "base_url");
        // The stored user id becomes the receiverIds condition.
        String userId = SharedPrefs.getString(mApplication, "user_id");

        Query query = new Query();
        // Sorting is newest first, with createTime as the sole descending key and an empty
        // ascending list.
        query.setAscs(new String[] {});
        query.setCurrentPage(currentPage);
        query.setDescs(new String[] {"createTime"});
        query.setPageSize(pageSize);
        Map<String,String> condition = new HashMap<>();
        condition.put("platform","ios|android");
        // Unlike the document screen, the businessType value comes from a string resource through
        // ContextHolder.getString2, so changing it needs no code edit.
        condition.put("businessType",ContextHolder.getString2(R.string.message_business_type));
        condition.put("receiverIds",userId);
        condition.put("isDelete","0");
        query.setCondition(condition);
        // The JSON body is built once and shared by the direct path and the refresh path, so the
        // same query is sent whichever path runs.
        Gson gson = new Gson();
        String requestString = gson.toJson(query);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                requestString
        );

        try {
            String msgTokenExpireTime = SharedPrefs.getString(mApplication, "token_expire_time");
            String msgToken = SharedPrefs.getString(mApplication, "msg_token");
            // The token is reused only when it and its expiry are both non-empty and the expiry,
            // in milliseconds like currentTimeMillis, is strictly greater than now. For example,
            // expiry 9000 and now 8000 give 1000 and reuse the token, while expiry 8000 at now
            // 9000 gives -1000 and triggers a refresh.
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
            // An unparsable expiry, or any other exception in the check, clears both cached values
            // and falls back to fetching a new token.
            SharedPrefs.remove(mApplication, "msg_token");
            SharedPrefs.remove(mApplication, "token_expire_time");
            refreshTokenAndFetchPage(page, requestBody);
        }
    }

    @Override
    public void onDestroy() {
        // Drops this presenter's references once the base class has finished its own teardown.
        super.onDestroy();
        this.mErrorHandler = null;
        this.mImageLoader = null;
        this.mAppManager = null;
        this.mApplication = null;
    }

    /**
     * Sends the page query with a token judged unexpired. On code 200 the data and page go to
     * showUnreadCounts; on any other code the server's msg is shown, and failures are reported by
     * ErrorHandleSubscriber through mErrorHandler.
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
     * 更新消息为已读
     */
    public void markMessageRead(MessageBean bean){
        // The request marks exactly one message: {"messageBody":[{"id":<bean id>,"isRead":1}]}.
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

        // The cached token is used directly only if both values are set and the expiry is still
        // later than the current time.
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
            // Clearing the pair here means a bad stored expiry is not read again on the next call.
            SharedPrefs.remove(mApplication, "msg_token");
            SharedPrefs.remove(mApplication, "token_expire_time");
            refreshTokenAndMarkRead(bean, requestBody);
        }
    }

    /**
     * Sends the read update with an unexpired token. The bean goes to the view's showMessage on
     * both success and failure, and the response code is not checked.
     */
    public void markReadWithToken(final MessageBean bean, RequestBody requestBody, String token){
        mModel.batchUpdateIsReadToInfoCenter(token, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<Object>>(mErrorHandler) {
                    // super.onError is not called, so a failed read update shows nothing through
                    // mErrorHandler.
                    @Override
                    public void onError(Throwable t) {
                        mRootView.showMessage(bean);
                    }

                    @Override
                    public void onNext(BaseResponse<Object> response) { handleResponse(response); }

                    public void handleResponse(BaseResponse<Object> response) {
                        mRootView.showMessage(bean);
                    }
                });
    }

    /**
     * Gets a new token for the stored user, stores it, and chains the read update with it; as with
     * markReadWithToken, both outcomes end in showMessage(bean).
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
                        // The chain continues only when the data has a token; it is stored before
                        // the follow-up request so subsequent calls can skip the refresh while it
                        // is valid.
                        if(tokenListAuth != null && tokenListAuth.get("token") != null){
                            String msgToken = tokenListAuth.get("token").toString();
                            String expiresTime = "0";
                            SharedPrefs.putString(mApplication, "msg_token", msgToken);
                            // If expiresTime is missing, the token is updated but
                            // token_expire_time keeps its previous value.
                            if(tokenListAuth.get("expiresTime") != null){
                                Object timeObj = tokenListAuth.get("expiresTime");
                                Objects.requireNonNull(timeObj);
                                // The value is parsed as a double, then truncated to long, so both
                                // "1700" and "1.7E3" end up stored as "1700".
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
     * 清空消息列表
     */
    public void clearMessages(){
        // Reading userId outside the try lets the catch branch pass the same id to
        // refreshTokenAndClear.
        String userId = SharedPrefs.getString(mApplication, "user_id");
        try{
            String msgTokenExpire = SharedPrefs.getString(mApplication, "token_expire_time");
            String msgToken = SharedPrefs.getString(mApplication,"msg_token");
            // Same freshness rule as the other actions: a direct clear only while the cached
            // expiry is ahead of now.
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
     * Clears all messages of userId with an unexpired token; code 200 switches the view to its
     * empty state, other codes show the server's msg, and failures go to mErrorHandler.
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
     * Refreshes and caches the token in the same way as the other refresh methods, then issues the
     * clear for the same userId and handles the result as clearMessageListWithToken does.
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

                            // The clear is sent with the token that was just stored, not the
                            // expired or missing cached one.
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
     * Refresh path for page loading: the new token and its expiry are cached, the prebuilt page
     * query is sent with that token, and page is carried through to showUnreadCounts.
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

                    // A 200 response goes to showUnreadCounts together with the caller's page; any
                    // other code shows the server's msg.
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
