/*
 * Hooks into the framework's global HTTP handling on both sides of each call. Before a request it
 * adds a bearer token read from SharedPrefs, skipping a few auth and config endpoints. After a
 * response, a 401 clears the stored isLogin flag and a 403 posts a toast through a Handler, so the
 * message shows on that Handler's thread rather than the network thread.
 */
package com.brinovik.commonsdk.core;

import android.content.Context;
import android.os.Handler;

import com.brinovik.commonsdk.utils.StringUtils;

import app.base.UrlUtils;
import app.base.SharedPrefs;

import com.jess.arms.http.GlobalHttpHandler;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GlobalHttpHandlerImpl implements GlobalHttpHandler {
    private Handler handler;
    private Context context;
    private Runnable runnable;
    public GlobalHttpHandlerImpl(Context context) {
        // new Handler() binds to the constructing thread's Looper, so this object must be built on
        // a thread that has one.
        this.handler = new Handler();
        this.context = context;
    }

    @Override
    public Request onHttpRequestBefore(Interceptor.Chain chain, Request request) {
        String tokenUrl = chain.request().url().toString();
        // Matching is by substring anywhere in the full URL, query included; matching calls go out
        // without Authorization.
        if (!tokenUrl.contains("sys/auth/login") && !tokenUrl.contains("sys/auth/challenge") && !tokenUrl.contains("sys/auth/token") && !tokenUrl.contains("sys/sys-config/config")) {
            String token = SharedPrefs.getString(context, "token");
            if (!StringUtils.isEmpty(token)) {
                // Rebuilds from chain.request(), not the request argument, and replaces any
                // existing Authorization header.
                return chain.request().newBuilder().header("Authorization", "bearer " + token).build();
            }
        }
        return request;
    }

    public Response onHttpResultResponse(String httpResult, Interceptor.Chain chain, Response response) {
        if (response != null) {
            if (response.code() == 401) {
                SharedPrefs.putBoolean(context, "isLogin", false);
            } else if (response.code() == 403) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        UrlUtils.showToast(context, "您的权限不够！");
                    }
                };
                handler.post(runnable);
            }
        }

        return response;
    }

}
