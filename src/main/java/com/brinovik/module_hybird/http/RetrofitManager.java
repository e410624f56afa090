/*
 * Keeps one shared Retrofit instance for HTTP calls, built lazily with header and base-URL
 * interceptors, a custom SSL setup, RxJava2 call adapters and Gson conversion. The base URL is
 * read from the stored "base_url" value only at build time. A changed value therefore takes effect
 * only after clear() and the next getInstance call.
 */
package com.brinovik.module_hybird.http;

import android.content.Context;
import android.text.TextUtils;

import net.landevex.BaseUrlInterceptor;
import com.brinovik.commonsdk.http.BaseHeaderInterceptor;
import com.brinovik.commonsdk.http.SSLSocketClient;

import app.base.SharedPrefs;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private static Retrofit retrofit;

    public static Retrofit getInstance() {
        return  getInstance(null);
    }

    /**
     * 单例模式
     */
    public static Retrofit getInstance(Context context) {
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two threads from both building one.
        if (retrofit == null) {
            synchronized (RetrofitManager.class) {
                if (retrofit == null) {
                    OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
                    //给Client添加拦截器
                    httpClient.addInterceptor(new BaseHeaderInterceptor());
                    httpClient.addInterceptor(new BaseUrlInterceptor());
                    //设置https
                    httpClient.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager());
                    OkHttpClient okHttpClient = httpClient.build();
                    // Falls back to a fixed default when no base URL has been stored, or when the
                    // stored one is empty.
                    String url = SharedPrefs.getStringValue("base_url");
                    if (TextUtils.isEmpty(url)) {
                        url = "https://app.example";
                    }
                    if (!TextUtils.isEmpty(url) && !url.endsWith("/")) { // 最后一字符不是"/"，添加"/"符号，否则会报错: Illegal URL
                        url = url + "/";
                    }
                    //创建Retrofit实例
                    retrofit = new Retrofit.Builder()
                            .baseUrl(url.trim())
                            .client(okHttpClient)
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

    /**
     * Drops the cached instance, so the next getInstance rebuilds the client from the current
     * stored base URL.
     */
    public static void clear () {
        retrofit = null;
    }

}
