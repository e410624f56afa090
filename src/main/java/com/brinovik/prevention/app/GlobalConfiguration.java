package com.brinovik.prevention.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brinovik.commonsdk.core.ActivityLifecycleCallbacksImpl;
import com.brinovik.commonsdk.core.GlobalHttpHandlerImpl;
import com.brinovik.commonsdk.core.ResponseErrorListenerImpl;
import com.brinovik.module_hybird.app.AppLifecyclesImpl;
import com.jess.arms.base.delegate.AppLifecycles;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.integration.ConfigModule;

import java.util.List;

import app.base.SharedPrefs;

/**
 * The app's framework options: the server from the "base_url" setting, the HTTP handler that adds
 * the token, the error listener, and the app and activity lifecycles.
 */
public final class GlobalConfiguration implements ConfigModule {

    /** Used until a server is chosen; RetrofitUrlManager's global domain replaces its host. */
    private static final String DEFAULT_BASE_URL = "https://app.example/";

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlobalConfigModule.Builder builder) {
        String baseUrl = SharedPrefs.getStringValue("base_url");
        builder.baseurl(TextUtils.isEmpty(baseUrl) ? DEFAULT_BASE_URL : baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .globalHttpHandler(new GlobalHttpHandlerImpl(context))
                .responseErrorListener(new ResponseErrorListenerImpl());
    }

    @Override
    public void injectAppLifecycle(@NonNull Context context, @NonNull List<AppLifecycles> lifecycles) {
        lifecycles.add(new AppLifecyclesImpl());
    }

    @Override
    public void injectActivityLifecycle(@NonNull Context context, @NonNull List<Application.ActivityLifecycleCallbacks> lifecycles) {
        lifecycles.add(new ActivityLifecycleCallbacksImpl());
    }
}
