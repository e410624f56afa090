package com.brinovik.commonsdk.http;

import com.brinovik.commonsdk.utils.StringUtils;

import java.io.IOException;

import app.base.SharedPrefs;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds "Authorization: bearer <token>" with the stored token. A request that already carries an
 * Authorization header keeps it, and the login, challenge, token and config calls go out without
 * one.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        if (request.header("Authorization") == null
                && !url.contains("sys/auth/login") && !url.contains("sys/auth/challenge")
                && !url.contains("sys/auth/token") && !url.contains("sys/sys-config/config")) {
            String token = SharedPrefs.getStringValue("token");
            if (!StringUtils.isEmpty(token)) {
                request = request.newBuilder().header("Authorization", "bearer " + token).build();
            }
        }
        return chain.proceed(request);
    }
}
