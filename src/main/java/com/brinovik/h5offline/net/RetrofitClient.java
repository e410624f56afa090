/*
 * Gives callers one ApiService backed by one Retrofit instance and one OkHttpClient, both created
 * lazily. getApiService builds the Retrofit instance on its first call, holding the class lock,
 * and pulls the shared client from getOkHttpClient. That client gets 30-second connect, read and
 * write timeouts, a logging interceptor and two header interceptors, and is registered with
 * RetrofitUrlManager before it is built. If building fails, the client stays null and the next
 * call tries again.
 */
package com.brinovik.h5offline.net;

import com.brinovik.commonsdk.http.BaseHeaderInterceptor;
import com.brinovik.commonsdk.http.HeaderInterceptor;

import com.brinovik.h5offline.api.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.base.LogHelper;

/**
 * 网络请求工具
 */
public class RetrofitClient {

    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;

    private static final String TAG = "h5offline";

    private RetrofitClient() {
        // 防止实例化
        throw new AssertionError("Utility class");
    }
    /**
     * 获取 ApiService（Retrofit 实例为单例）
     */
    public static synchronized ApiService getApiService () {
        // The base URL is fixed here once. Per-request URL changes go through the
        // RetrofitUrlManager hook installed on the client.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://offline-api.example")
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // create runs on every call, so each caller gets a new ApiService proxy that shares the
        // same Retrofit instance and client.
        return retrofit.create(ApiService.class);
    }

    /**
     * 设置okhttp
     *
     * @return 共用的 OkHttpClient，初始化失败时为 null
     */
    public static OkHttpClient getOkHttpClient() {
        // A null field means either the client was never built or the last attempt threw, so both
        // cases lead to a fresh build.
        if (okHttpClient != null) return okHttpClient;
        try {
            // 创建HTTP日志拦截器
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                    message -> LogHelper.verbose(TAG,"HTTP: " + message)
            );
            // BASIC logs request and response lines only, not headers or bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            // 构建OkHttpClient，配置拦截器
            OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)  // 网络日志拦截器
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new BaseHeaderInterceptor());
            // This must run on the builder before build(), or the built client would lack the URL
            // manager's interceptor.
            RetrofitUrlManager.getInstance().with(okHttpBuilder);

            okHttpClient = okHttpBuilder.build();
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "初始化 OkHttpClient 出错", e);
            e.printStackTrace();
        }
        // This is null if building threw above.
        return okHttpClient;
    }

    /**
     * 操作完成回调函数
     */
    public interface OnCompleteListener {
        void onComplete(final boolean result, final String error);
    }

}
