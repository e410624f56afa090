/*
 * Builds and caches a shared Retrofit client whose base URL comes from the stored base_url
 * preference. getRetrofit rebuilds the client when none exists or when the stored token is empty,
 * so it is rebuilt on every call until a token is saved. It normalizes the URL and adds a trailing
 * slash, and it returns null instead of building when the URL is empty or not http(s). The OkHttp
 * client chains logging, base-URL and two header interceptors, with Gson conversion and RxJava2
 * call adapters.
 */
package com.brinovik.commonsdk.utils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import app.base.LogHelper;
import app.base.SharedPrefs;
import net.landevex.BaseUrlInterceptor;
import com.brinovik.commonsdk.http.BaseHeaderInterceptor;
import com.brinovik.commonsdk.http.HeaderInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitManager {

    /**
     * This holds the shared client; it is replaced whenever getRetrofit rebuilds and stays null
     * until a valid base URL is stored.
     */
    private static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        if (retrofit == null || StringUtils.isEmpty(SharedPrefs.getStringValue("token"))) {
            String baseUrl = SharedPrefs.getStringValue("base_url");
            // 验证并修复baseUrl
            baseUrl = normalizeBaseUrl(baseUrl);
            if (baseUrl == null || baseUrl.isEmpty()) {
                // baseUrl为空时不能创建Retrofit实例，返回null
                LogHelper.debug("RetrofitInstance", "baseUrl is null or empty, cannot create Retrofit instance");
                // Callers must handle null, which is returned while no usable base URL is stored.
                return null;
            }
            
            baseUrl = baseUrl.trim();
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
            
            // 验证URL格式是否正确（必须以http://或https://开头）
            if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")) {
                LogHelper.debug("RetrofitInstance", "baseUrl is not a valid HTTP URL: " + baseUrl);
                return null;
            }
            
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
            // Level NONE means this interceptor logs nothing.
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // OkHttp application interceptors run in the order they are added, so logging sees the
            // request before the base-URL and header interceptors change it.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(logInterceptor)
                    .addInterceptor(new BaseUrlInterceptor())
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new BaseHeaderInterceptor())
                    .build();

            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
    
    /**
     * 标准化URL，修正常见错误
     * @param baseUrl 原始URL
     * @return 标准化后的URL，如果baseUrl为null则返回null
     */
    public static String normalizeBaseUrl(String baseUrl) {
        if (baseUrl == null) {
            return null;
        }
        
        // 去除空格
        baseUrl = baseUrl.trim();
        
        // 修复全角冒号（中文冒号：）为半角冒号（:）
        baseUrl = baseUrl.replace("：", ":");
        
        // 修复常见的URL错误格式
        // 1. http: (不带斜杠) -> http://
        if (baseUrl.startsWith("http:") && !baseUrl.startsWith("http://")) {
            baseUrl = "http://" + baseUrl.substring(5);
        }
        
        // 2. https: (不带斜杠) -> https://
        if (baseUrl.startsWith("https:") && !baseUrl.startsWith("https://")) {
            baseUrl = "https://" + baseUrl.substring(6);
        }
        
        return baseUrl;
    }
}
