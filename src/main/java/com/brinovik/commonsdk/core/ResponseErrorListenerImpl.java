/*
 * Turns errors from network calls into user feedback: toasts or messages for timeouts, HTTP and
 * parse errors, and a confirm dialog when the host is unknown. A 401 shows at most one
 * session-expired dialog at a time across the process, using static state shared by all instances
 * and guarded by a class lock. Confirming that dialog stamps the dismiss time, opens login through
 * the IPageRouterService from ARouter and finishes the Activity 300 ms later; for the next three
 * seconds further 401s are ignored.
 */
package com.brinovik.commonsdk.core;

import android.app.Activity;
import android.content.Context;
import android.net.ParseException;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.commonsdk.permission.Toaster;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import org.json.JSONException;

import retrofit2.HttpException;

import app.base.Logger;
import app.base.SharedPrefs;
import app.base.UrlUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ResponseErrorListenerImpl implements ResponseErrorListener {


    /**
     * 401 对话框关闭后，抑制新的登录过期提示的时长
     */
    private static final long SUPPRESS_INTERVAL_MS = 3000L;
    /**
     * 登录过期对话框是否正在显示（防并发叠加）
     */
    private static volatile boolean s401DialogShowing = false;
    /**
     * 上次 401 对话框关闭(确定)的时间戳
     */
    private static long s401LastDismissTime = 0;
    /**
     * 正在显示登录过期对话框的 Activity
     */
    private static volatile WeakReference<Activity> s401DialogActivity = null;

    /**
     * Lets a stale showing flag be overridden when its Activity was collected, is finishing or
     * destroyed; a null reference returns false, so while the flag is set and no Activity is
     * recorded, new 401s are still dropped.
     */
    private static boolean is401DialogActivityGone() {
        WeakReference<Activity> ref = s401DialogActivity;
        if (ref == null) {
            return false;
        }
        Activity a = ref.get();
        return a == null || a.isFinishing() || a.isDestroyed();
    }

    @Override
    public void handleResponseError(Context context, Throwable t) {
        String msg = t.getMessage();
        Logger.tag("Catch-Error").warning(msg);
        //这里不光只能打印错误,还可以根据不同的错误做出不同的逻辑处理
        if ("timeout".equalsIgnoreCase(msg)) {
            Toaster.show(context, ContextHolder.getString2(R.string.request_timeout));

        } else if (t instanceof UnknownHostException) {
            //没网提示
            if (isValidActivityContext(context)) {
                // Posting to the main looper lets the dialog be built whatever thread reports the
                // error.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new XPopup.Builder(context).isDestroyOnDismiss(true).dismissOnBackPressed(false).dismissOnTouchOutside(false).asConfirm(ContextHolder.getString2(R.string.network_erro), ContextHolder.getString2(R.string.network_erro_check_hint), null, context.getString(R.string.sure), new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // 仅关闭对话框
                            }
                        }, null, true).show();
                    }
                });

            } else {
                // Used when the context is not a live Activity, so no dialog can be attached.
                UrlUtils.showMessage(ContextHolder.getString2(R.string.network_erro_check_hint));
            }
        } else if (t instanceof SocketTimeoutException) {
            UrlUtils.showMessage(msg);
        } else if (t instanceof HttpException) {
            HttpException httpException = (HttpException) t;
            // Computed up front; only the non-Activity 401 path and the other HTTP codes show it.
            String errStr = convertStatusCode(httpException);
            if (httpException.code() == 401) {
                // 登录已过期：需同时满足以下条件才提示并跳转登录页——
                //   1) 登录过期对话框未在显示
                //   2) 未在抑制窗口内（距上次关闭对话框不足 SUPPRESS_INTERVAL_MS 毫秒时忽略）
                //   3) 确实处于登录态
                // 任一不满足即忽略本次 401，不做任何导航。
                synchronized (ResponseErrorListenerImpl.class) {
                    // The checks and the flag update share one lock, so two racing 401s cannot
                    // both pass. Example: a dialog confirmed at t = 10000 ms blocks a 401 at t =
                    // 12500 (2500 < 3000) and allows one at t = 13100.
                    if ((s401DialogShowing && !is401DialogActivityGone())
                            || (System.currentTimeMillis() - s401LastDismissTime < SUPPRESS_INTERVAL_MS)
                            || !SharedPrefs.getBoolean(context, "isLogin")) {
                        return;
                    }
                    s401DialogShowing = true;
                    // Clears any older reference so a gone Activity from an earlier dialog cannot
                    // make the guard treat this new one as gone.
                    s401DialogActivity = null;
                }
                if (isValidActivityContext(context)) {
                    // Set before posting, so any 401 that arrives before the dialog appears is
                    // dropped. Only the runnable's early return or onConfirm clears it; a destroyed
                    // Activity makes it stale.
                    s401DialogShowing = true;
                    Activity act = (Activity) context;
                    s401DialogActivity = new WeakReference<>(act);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The Activity may have finished between posting and running; clearing
                            // the flag lets the next 401 try again.
                            if (act.isFinishing() || act.isDestroyed()) {
                                s401DialogShowing = false;
                                return;
                            }
                            // Back press and outside touch are disabled, so only the confirm
                            // button closes the dialog and clears the flag.
                            new XPopup.Builder(act)
                                    .isDestroyOnDismiss(true)
                                    .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                    .asConfirm(ContextHolder.getString2(R.string.tip)
                                            , ContextHolder.getString2(R.string.session_out_time),
                                            null, context.getString(R.string.sure)
                                            , new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // Clearing the flag and stamping the time start the
                                                    // 3000 ms suppress window checked above.
                                                    s401DialogShowing = false;
                                                    s401LastDismissTime = System.currentTimeMillis();
                                                    // If no provider is found, no login screen opens,
                                                    // but the Activity is still finished below.
                                                    IPageRouterService provider = (IPageRouterService) ARouter.getInstance().navigation(IPageRouterService.class);
                                                    if (provider != null) {
                                                        provider.startLoginForced(act);
                                                    }
                                                    // 延迟 300ms 关闭当前页面
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                        // Checked again after the delay because the page may
                                                        // already be closing by then.
                                                        if (!act.isFinishing() && !act.isDestroyed()) {
                                                            act.finish();
                                                        }
                                                    }, 300);
                                                }
                                            }, null, true)
                                    .show();
                        }
                    });
                } else {
                    // 无可用 Activity 上下文：提示后直接跳转登录页
                    s401DialogShowing = false;
                    // With no dialog to wait for, the suppress window starts now, so 401s from
                    // parallel requests within 3 s do not open login again.
                    s401LastDismissTime = System.currentTimeMillis();
                    UrlUtils.showMessage(errStr);
                    IPageRouterService provider = (IPageRouterService) ARouter.getInstance().navigation(IPageRouterService.class);
                    if (provider != null) {
                        // Uses the plain startLogin with only the context, not the forced variant
                        // used after the dialog.
                        provider.startLogin(context);
                    }
                }
            } else {
                UrlUtils.showMessage(errStr);
            }
        } else if (t instanceof JsonParseException
                || t instanceof ParseException
                || t instanceof JSONException
                || t instanceof JsonIOException) {
            // Gson, org.json and Android parse failures all share one generic message.
            UrlUtils.showMessage(ContextHolder.getString2(R.string.data_parse_erro));
        } else {
            // Fallback shows the raw message, which can be null for exceptions created without
            // one.
            UrlUtils.showMessage(msg);
        }
    }

    /**
     * Maps 500, 404, 403, 401 and 307 to string resources; any other code uses the HTTP status
     * message carried by the exception.
     */
    private String convertStatusCode(HttpException httpException) {
        String msg;
        if (httpException.code() == 500) {
            msg = ContextHolder.getString2(R.string.server_erro);
        } else if (httpException.code() == 404) {
            msg = ContextHolder.getString2(R.string.request_address_not_exist);
        } else if (httpException.code() == 403) {
            msg = ContextHolder.getString2(R.string.request_refused);
        } else if (httpException.code() == 401) {
            msg = ContextHolder.getString2(R.string.session_out_time);
        } else if (httpException.code() == 307) {
            msg = ContextHolder.getString2(R.string.request_reforwd_other);
        } else {
            msg = httpException.message();
        }
        return msg;
    }

    /**
     * 判断 Context 是否是有效的 Activity 上下文
     */
    public boolean isValidActivityContext(Context context) {
        // Application or service contexts fail here, which routes callers to message-only
        // feedback.
        if (!(context instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
