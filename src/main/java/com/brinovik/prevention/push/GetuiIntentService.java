/*
 * Receives callbacks from the push SDK and acts on them: notification arrival and clicks, client
 * id assignment, alias bind and unbind results, and pass-through data. A click marks the user's
 * latest messages as read on the message server, sends click feedback, and then opens a URL or the
 * splash screen. The read-marking path uses a message-service token cached in SharedPrefs under
 * "msg_token", with its expiry under "token_expire_time". syncUnreadMessages either reuses that
 * token through fetchMessagesAndMarkRead or gets a new one first through fetchTokenAndMessages;
 * both then list at most ten messages and post one batch read update for them. Arrival and
 * client-id events are rebroadcast on EventBus, and pass-through data can set the launcher badge.
 */
package com.brinovik.prevention.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.alibaba.fastjson.JSON;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.Query;
import com.brinovik.commonsdk.utils.JsonListUtil;
import com.brinovik.module_hybird.utils.AppShortCutUtil;
import com.brinovik.prevention.mvp.model.api.service.HomeService;
import com.brinovik.prevention.mvp.model.entity.MessageBean;

import app.common.ToastUtils;
import app.core.LoginHelper;
import app.base.LogHelper;
import app.base.MvpLog;
import app.base.SharedPrefs;
import app.web.MenuNavigator;
import com.brinovik.module_hybird.http.RetrofitManager;
import com.jess.arms.integration.EventMessage;
import com.alibaba.android.arouter.launcher.ARouter;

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
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * Each override below handles one kind of push event delivered by the SDK; the public helpers
 * above it serve the click path.
 */
public class GetuiIntentService extends GTIntentService {

    /**
     * Decides which path reaches the read-marking request. A missing token or expiry, an expiry
     * not later than now, or an exception while checking sends control to fetchTokenAndMessages;
     * only a stored expiry still in the future reuses the cached token.
     */
    public void syncUnreadMessages(Context context, GTNotificationMessage msg) {

        try {
            // Both values are written by fetchTokenAndMessages, with the expiry stored as the
            // decimal string of a long.
            String token_expire_time = SharedPrefs.getString(context, "token_expire_time");
            String msg_token = SharedPrefs.getString(context, "msg_token");
            if (TextUtils.isEmpty(msg_token) || TextUtils.isEmpty(token_expire_time)) {
                fetchTokenAndMessages(context, msg);
            } else {
                // Long.parseLong throws on anything that isn't a plain integer string, and that
                // exception lands in the catch below.
                long lastTime = Long.parseLong(token_expire_time);
                long currentLine = System.currentTimeMillis();
                // The token is reused only while the stored expiry is strictly later than now: a
                // stored 5000 with a current 4000 gives 1000 > 0 and reuses it, while equal values
                // give 0 and trigger a refresh.
                if ((lastTime - currentLine) > 0) {
                    fetchMessagesAndMarkRead(context, msg, msg_token);
                } else {
                    fetchTokenAndMessages(context, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing both keys before refetching means a malformed expiry cannot hit the same
            // exception on the next click, because the refetch stores fresh values.
            SharedPrefs.remove(context, "msg_token");
            SharedPrefs.remove(context, "token_expire_time");
            fetchTokenAndMessages(context, msg);
        }
    }

    /**
     * Runs two chained requests with an already valid message token: it lists the current user's
     * messages, then marks every returned message as read. The list call uses the token passed in,
     * but the update call reads "msg_token" from SharedPrefs again, so the two match only while
     * that key holds the same value as the argument.
     */
    public void fetchMessagesAndMarkRead(Context context, GTNotificationMessage msg, String token) {

        String doctorCode = SharedPrefs.getString(context, "user_id");

        // Page 1 with size 10, sorted descending on createTime, asks for at most the ten newest
        // messages, so one click marks at most ten as read.
        Query query = new Query();
        query.setAscs(new String[0]);
        query.setCurrentPage(1);
        query.setDescs(new String[]{"createTime"});
        query.setPageSize(10);

        // The condition limits the list to Android-platform messages addressed to this user whose
        // "isDelete" is "0". Every value is sent as a string.
        Map<String, String> condition = new HashMap<>();
        condition.put("platform", "android");
        condition.put("receiverIds", doctorCode);
        condition.put("isDelete", "0");
        query.setCondition(condition);

        Gson gson = new Gson();
        // Gson serializes the Query into the JSON body of the list request.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(query));

        // The message token travels as a query parameter, not as a header.
        String messageStr = "https://api.example/gw/message-api/message/getPageMessageListByUserId?token=" + token;
        // The same Retrofit instance is captured by the flatMap below to build the follow-up
        // update request.
        Retrofit retrofit = RetrofitManager.getInstance(context.getApplicationContext());
        retrofit.create(HomeService.class)
                .getPageMessageListByUserId(messageStr, body)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse, Observable<BaseResponse>>() {
                    @Override
                    public Observable<BaseResponse> apply(BaseResponse response) {
                        // The list response goes on only with code 200 and a non-null "list" in
                        // its data. The data is cast to Map, so a data payload of another type
                        // throws a ClassCastException, which reaches the error subscriber.
                        if (response != null) {
                            if (response.getCode().intValue() == 200) {
                                Map<String, Object> tokenMap = (Map<String, Object>) response.getData();
                                if (tokenMap != null && tokenMap.get("list") != null) {
                                    // JsonListUtil.convertList turns the raw list into MessageBean
                                    // objects; an empty result builds no update request.
                                    List<MessageBean> list = (List<MessageBean>) JsonListUtil.convertList(tokenMap.get("list"), MessageBean.class);
                                    if (list != null && list.size() > 0) {
                                        //设为已读列表
                                        List<Map> noticeList = new ArrayList<>();
                                        // Each message becomes an entry with its "id" and "isRead"
                                        // set to 1; for three messages the body is {"messageBody":
                                        // [three such maps]}.
                                        for (MessageBean messageBean : list) {
                                            Map<String, Object> noticeMap = new HashMap<>();
                                            noticeMap.put("id", messageBean.getID());
                                            noticeMap.put("isRead", 1);
                                            noticeList.add(noticeMap);
                                        }

                                        Map messageBody = new HashMap();
                                        messageBody.put("messageBody", noticeList);

                                        Map headerMap = new HashMap();
                                        headerMap.put("Authorization", "Bearer " + SharedPrefs.getString(context, "token"));

                                        Gson gson = new Gson();
                                        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(messageBody));

                                        // The update endpoint also takes the message token as a
                                        // query parameter.
                                        String tokenStr = "https://api.example/gw/message-api/message/batchUpdateIsReadToInfoCenter?token="
                                                + SharedPrefs.getString(context, "msg_token");
                                        // Returning this Observable from flatMap means the
                                        // subscriber below receives the update response, not the
                                        // list response.
                                        return retrofit.create(HomeService.class).batchUpdateIsReadToInfoCenter(tokenStr, body);
                                    }
                                }
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(RxErrorHandler.builder().with(context).responseErrorListener(new ResponseErrorListener() {
                    // Errors routed through RxErrorHandler are only printed here.
                    @Override
                    public void handleResponseError(Context context, Throwable t) {
                        t.printStackTrace();
                    }
                }).build()) {

                    // Code 200 only logs success; any other code shows the server's message as a
                    // toast, which is why results are observed on the main thread.
                    public void handleResult(BaseResponse result) {
                        if (result.getCode().intValue() == 200) {
                            LogHelper.info("个推", "更新已读状态成功！");
                        } else {
                            ToastUtils.showContentToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        super.onError(e);
                    }

                    // Each emitted update response goes straight to handleResult.
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        handleResult(baseResponse);
                    }
                });
    }

    /**
     * Gets a fresh message token, then runs the same list-then-mark-read sequence as
     * fetchMessagesAndMarkRead, as three chained requests. The new token and its expiry are saved
     * to SharedPrefs before the list request is built. Later clicks can therefore reuse them
     * through syncUnreadMessages, and the update step's read of "msg_token" sees the fresh value.
     */
    public void fetchTokenAndMessages(Context context, GTNotificationMessage msg) {

        String doctorCode = SharedPrefs.getString(context, "user_id");
        // The stored user id is appended as a path segment of the token endpoint.
        String tokenStr = "https://api.example/gw/message-api/message/mqtt/getTokenByUserCode/" + doctorCode;

        Retrofit retrofit = RetrofitManager.getInstance(context);
        retrofit.create(HomeService.class)
                .getTokenByUserCode(tokenStr)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse, Observable<? extends BaseResponse>>() {
                    @Override
                    public Observable<? extends BaseResponse> apply(BaseResponse response) {
                        // The token step goes on only with code 200 and a non-null "token" in the
                        // data map.
                        if (response != null) {
                            if (response.getCode().intValue() == 200) {
                                Map<String, Object> tokenMap = (Map<String, Object>) response.getData();
                                if (tokenMap != null && tokenMap.get("token") != null) {

                                    String token = tokenMap.get("token").toString();
                                    SharedPrefs.putString(context, "msg_token", token);

                                    // The expiry is optional; when it is absent, any earlier
                                    // "token_expire_time" value stays in place.
                                    if (tokenMap.get("expiresTime") != null) {
                                        // The value is parsed as a double and then truncated to a
                                        // long, so 1234567890.0 and 1.23456789E9 both store
                                        // "1234567890". The null check just above guarantees that
                                        // requireNonNull passes.
                                        String expiresTime = Long.toString((long) Double.parseDouble(Objects.requireNonNull(tokenMap.get("expiresTime")).toString()));
                                        SharedPrefs.putString(context, "token_expire_time", expiresTime);
                                    }

                                    String doctorCode = SharedPrefs.getString(context, "user_id");

                                    Query query = new Query();
                                    query.setAscs(new String[0]);
                                    query.setCurrentPage(1);
                                    query.setDescs(new String[]{"createTime"});
                                    query.setPageSize(10);

                                    Map<String, String> condition = new HashMap<>();
                                    condition.put("platform", "android");
                                    condition.put("receiverIds", doctorCode);
                                    condition.put("isDelete", "0");
                                    query.setCondition(condition);

                                    Gson gson = new Gson();
                                    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(query));

                                    // The list request uses the token just received, not a value
                                    // re-read from SharedPrefs.
                                    String messageStr = "https://api.example/gw/message-api/message/getPageMessageListByUserId?token=" + token;
                                    return retrofit.create(HomeService.class).getPageMessageListByUserId(messageStr, body);
                                }
                            }
                        }
                        return null;
                    }
                })
                .flatMap(new Function<BaseResponse, Observable<BaseResponse>>() {
                    // This step handles the list exactly as fetchMessagesAndMarkRead does: only
                    // code 200 with a non-empty list leads to the update request.
                    @Override
                    public Observable<BaseResponse> apply(BaseResponse response) {
                        if (response != null) {
                            if (response.getCode().intValue() == 200) {
                                Map<String, Object> tokenMap = (Map<String, Object>) response.getData();
                                if (tokenMap != null && tokenMap.get("list") != null) {
                                    List<MessageBean> list = (List<MessageBean>) JsonListUtil.convertList(tokenMap.get("list"), MessageBean.class);
                                    if (list != null && list.size() > 0) {
                                        //设为已读列表
                                        List<Map> noticeList = new ArrayList<>();
                                        for (MessageBean messageBean : list) {
                                            Map<String, Object> noticeMap = new HashMap<>();
                                            noticeMap.put("id", messageBean.getID());
                                            noticeMap.put("isRead", 1);
                                            noticeList.add(noticeMap);
                                        }

                                        Map messageBody = new HashMap();
                                        messageBody.put("messageBody", noticeList);

                                        Map headerMap = new HashMap();
                                        headerMap.put("Authorization", "Bearer " + SharedPrefs.getString(context, "token"));

                                        Gson gson = new Gson();
                                        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gson.toJson(messageBody));

                                        // This read of "msg_token" returns the token saved in the
                                        // first step of the chain.
                                        String tokenStr = "https://api.example/gw/message-api/message/batchUpdateIsReadToInfoCenter?token="
                                                + SharedPrefs.getString(context, "msg_token");
                                        return retrofit.create(HomeService.class).batchUpdateIsReadToInfoCenter(tokenStr, body);
                                    }
                                }
                            }
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(RxErrorHandler.builder().with(context).responseErrorListener(new ResponseErrorListener() {
                    // Errors routed through RxErrorHandler are only printed, as in the other
                    // chain.
                    @Override
                    public void handleResponseError(Context context, Throwable t) {
                        t.printStackTrace();
                    }
                }).build()) {

                    // Result handling matches the other chain: success is logged, and any other
                    // code is shown as a toast.
                    public void handleResult(BaseResponse result) {
                        if (result.getCode().intValue() == 200) {
                            LogHelper.info("个推", "更新已读状态成功！");
                        } else {
                            ToastUtils.showContentToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        handleResult(baseResponse);
                    }
                });
    }

    /**
     * 发送推送消息的点击反馈消息
     */
    public boolean sendClickedFeedback(Context context, String taskId, String messageId) {
        // Tells the push SDK that this message was clicked, identified by task id and message id,
        // and returns the SDK's boolean result. The click handler ignores that result.
        return PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 60002);
    }

    /**
     * 发送推送消息的送达反馈消息
     */
    public boolean sendArrivedFeedback(Context context, String taskId, String messageId) {
        // Tells the push SDK that this message arrived. The arrival handler does not check the
        // returned boolean.
        return PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 60001);
    }

    /**
     * 通知到达：记录消息内容，通过EventBus广播，并发送到达反馈。
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        // These fields are collected only for the log text assembled below.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkgName = msg.getPkgName();
        String clientid = msg.getClientId();

        // 获取通知消息，内容
        String content = msg.getContent();

        // 获取通知标题
        String title = msg.getTitle();

        // 获取通知附件URL
        String attachment = msg.getUrl();

        // 获取消息的附加数据
        String payload = msg.getPayload();
        String intentUri = msg.getIntentUri();

        String text = "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkgName + "\ncid = " + clientid
                + "\ncontent = " + content + "\ntitle = " + title
                + "\nurl = " + attachment
                + "\nintentUri = " + intentUri
                + "\npayload = " + payload;

        // After logging, the whole message is serialized with fastjson and posted on EventBus with
        // its own integer code. That code differs from the one used for client ids, so subscribers
        // can tell the two event kinds apart.
        MvpLog.logMvp("onNotificationMessageArrived -> " + text);

        //通过EventBus广播通知到达
        EventBus.getDefault().post(new EventMessage(
                JSON.toJSONString(msg), 1192738));

        //发送到达反馈
        sendArrivedFeedback(this, msg.getTaskId(), msg.getMessageId());

    }

    /**
     * 通知点击：将消息设为已读，发送点击反馈，并按登录状态打开链接或启动页。
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        // The same field dump as on arrival, logged under the click label.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkgName = msg.getPkgName();
        String clientid = msg.getClientId();

        // 获取通知消息，内容
        String content = msg.getContent();

        // 获取通知标题
        String title = msg.getTitle();

        // 获取通知附件URL
        String attachment = msg.getUrl();

        // 获取消息的附加数据
        String payload = msg.getPayload();
        String intentUri = msg.getIntentUri();

        String text = "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkgName + "\ncid = " + clientid
                + "\ncontent = " + content + "\ntitle = " + title
                + "\nurl = " + attachment
                + "\nintentUri = " + intentUri
                + "\npayload = " + payload;

        MvpLog.logMvp("onNotificationMessageClicked -> " + text);

        // The url comes first from the payload, parsed as JSON into a notification message. A
        // payload that cannot be parsed, or a null parse result whose getUrl call throws, is
        // caught and leaves url null.
        String url = null;
        GTNotificationMessage push_msg = null;
        try {
            push_msg = JSON.parseObject(msg.getPayload(), GTNotificationMessage.class);
            url = push_msg.getUrl();
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        // Falls back to the notification's own url only when the payload gave none. For example, a
        // payload of {"url":"a"} keeps "a" even if msg.getUrl() returns "b".
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(msg.getUrl())) {
            url = msg.getUrl();
            if (push_msg == null)
                push_msg = new GTNotificationMessage();
            push_msg.setUrl(url);
        }
        //个推消息设为已读
        syncUnreadMessages(context, msg);

        //发送个推点击反馈
        sendClickedFeedback(this, msg.getTaskId(), msg.getMessageId());

        // Read marking and click feedback above run before this check, so they happen even when
        // the click is routed to the splash screen. The splash screen opens whenever the home
        // screen hasn't been launched or no "token" is stored.
        if (!LoginHelper.homeLaunched || TextUtils.isEmpty(SharedPrefs.getStringValue("token"))) {

            ARouter.getInstance().build("/app/SplashActivity")
                    .navigation();
            return;
        }
        // Opens the resolved url with the application context; url is still null when neither the
        // payload nor the notification supplied one.
        MenuNavigator.openUrl(getApplicationContext(), url);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The client id is logged, saved under "getui_push_cid" through the SharedPrefs accessor
        // that takes no context, and then posted on EventBus for listeners.
        MvpLog.log("GetuiIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        SharedPrefs.putStringValue("getui_push_cid", clientid);
        //客户端id已获取，交给EventBus
        EventBus.getDefault().post(new EventMessage(
                clientid, 1192739));
    }

    /**
     * cid 离线上线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        // The online state is only logged; nothing is stored.
        MvpLog.log("GetuiIntentService", "onReceiveOnlineState -> online = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        // The action value decides which result subtype cmdMessage is cast to below.
        int action = cmdMessage.getAction();
        MvpLog.log("GetuiIntentService", "onReceiveCommandResult -> " + "action = " + action);

        // 10010: 绑定别名结果, 10011: 解绑别名结果
        if (action == 10010) {
            // The cast relies on the SDK delivering a BindAliasCmdMessage for this action. A code
            // of "0" is labeled as success in the log text, and any other code as failure.
            BindAliasCmdMessage bindAliasCmdMessage = (BindAliasCmdMessage) cmdMessage;
            String sn = bindAliasCmdMessage.getSn();
            String code = bindAliasCmdMessage.getCode();

            String text = "bindAlias result -> sn = " + sn + ", code = " + code
                    + (code.equals("0") ? " [成功]" : " [失败]");
            MvpLog.log("GetuiIntentService", text);


        } else if (action == 10011) {
            // This cast likewise relies on an UnBindAliasCmdMessage for this action, and the log
            // uses the same "0" rule for success.
            UnBindAliasCmdMessage unBindAliasCmdMessage = (UnBindAliasCmdMessage) cmdMessage;
            String sn = unBindAliasCmdMessage.getSn();
            String code = unBindAliasCmdMessage.getCode();

            String text = "unBindAlias result -> sn = " + sn + ", code = " + code
                    + (code.equals("0") ? " [成功]" : " [失败]");
            MvpLog.log("GetuiIntentService", text);

        }
    }


    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * Pass-through messages carry raw bytes. They are decoded with the platform default charset,
     * logged, and then checked for a badge count.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        String data = new String(payload);

        MvpLog.log("GetuiIntentService", "receiver payload = " + data);

        //透传消息中的 badge 用于桌面图标数字角标
        try {
            // fastjson's getIntValue gives 0 when "badge" is absent, so a missing or zero badge
            // leaves the launcher count unchanged, while {"badge":3} sets it to 3. Data that isn't
            // a JSON object throws, and the exception is only printed.
            int number = JSON.parseObject(data).getIntValue("badge");
            if (number != 0) {
                //设置数字角标
                AppShortCutUtil.setCount(getApplicationContext(), number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
    }
}
