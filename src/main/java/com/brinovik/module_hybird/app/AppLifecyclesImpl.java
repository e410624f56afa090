/*
 * Configures the web-page cache once at application start: onCreate turns off X5LogUtils logging,
 * builds a WebCacheConfig and passes it to the WebCacheManager singleton, while attachBaseContext
 * and onTerminate do nothing.
 */
package com.brinovik.module_hybird.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.brinovik.module_hybird.webview.cache.WebCacheType;

import com.jess.arms.base.delegate.AppLifecycles;

import java.io.File;

import webcache.WebCacheConfig;
import webcache.WebCacheManager;

import app.common.X5LogUtils;

public class AppLifecyclesImpl implements AppLifecycles {

    @Override
    public void attachBaseContext(@NonNull Context base) {
    }


    @Override
    public void onCreate(@NonNull Application application) {
        X5LogUtils.setEnabled(false);
        WebCacheManager cacheManager = WebCacheManager.getInstance();
        WebCacheConfig.WebCacheConfigBuilder builder = new WebCacheConfig.WebCacheConfigBuilder(application);
        // The cache goes in a CacheWebView subdirectory of the app cache dir and is capped at 100
        // * 1024 * 1024 = 104,857,600 bytes, with both timeouts given as 20 in the builder's own
        // unit.
        builder.cacheDirectory(new File(application.getCacheDir().toString(), "CacheWebView"))
                .maxCacheSize(100 * 1024 * 1024L)
                .connectTimeout(20L)
                .readTimeout(20L)
                .setCacheType(WebCacheType.FORCE);
        cacheManager.init(builder);
    }

    @Override
    public void onTerminate(@NonNull Application application) {
    }


}
