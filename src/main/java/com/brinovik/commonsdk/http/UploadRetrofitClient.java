/*
 * Builds one shared Retrofit instance for uploads, with Gson conversion and RxJava2 call adapters
 * over an OkHttp client using 30-second timeouts. The client runs logging, base-URL handling, the
 * two header interceptors and response error handling in that order. The base URL is read from
 * SharedPrefs only when the instance is first built, so later changes to that stored value are not
 * seen by this instance.
 */
package com.brinovik.commonsdk.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import net.landevex.BaseUrlInterceptor;
import net.landevex.ResponseErrorInterceptor;
import app.base.SharedPrefs;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UploadRetrofitClient {
    private static OkHttpClient httpClient;
    /**
     * Volatile so the double-checked locking in get publishes a fully built instance to other
     * threads.
     */
    private static volatile Retrofit retrofit;

    private UploadRetrofitClient() {
    }

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static Retrofit get(Context context) {
        if (retrofit == null) {
            synchronized (UploadRetrofitClient.class) {
                if (retrofit == null) {
                    OkHttpClient client = getOkHttpClient(context);
                    retrofit = new Retrofit.Builder()
                            .client(client)
                            .baseUrl(SharedPrefs.getStringValue("base_url"))
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }

        return retrofit;
    }

    private static OkHttpClient getOkHttpClient(Context context) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Body-level logging applies only when the app carries FLAG_DEBUGGABLE; otherwise logging
        // is off.
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        interceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // OkHttp runs application interceptors in the order added, so the logger sees requests
        // before the header interceptors change them.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(new BaseUrlInterceptor())
                .addInterceptor(new BaseHeaderInterceptor())
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new ResponseErrorInterceptor(context))
                .build();
        return httpClient;
    }
}
