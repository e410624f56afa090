package com.brinovik.prevention.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.jess.arms.base.App;
import com.jess.arms.base.delegate.AppDelegate;
import com.jess.arms.di.component.AppComponent;

import java.util.Collections;

import app.base.SharedPrefs;
import app.common.ToastUtils;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * The Application: sets up the prefs, context, toast and router helpers, runs the start-up work
 * once privacy consent is given, builds the framework's AppComponent from
 * {@link GlobalConfiguration}, and points the HTTP clients at the saved server.
 */
public class PreventionApplication extends Application implements App {

    private AppDelegate appDelegate;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appDelegate = new AppDelegate(base, Collections.singletonList(new GlobalConfiguration()));
        appDelegate.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPrefs.initialize(this);
        ContextHolder.init(this);
        ToastUtils.init(this);
        app.brand.DeviceUtils.init(this);
        app.core.App.getInstance().attachApplication(this);
        // with consent given in an earlier run, the start-up work runs before the first screen
        if (SharedPrefs.getBooleanValue("privacy_aggree")) {
            app.core.App.getInstance().onPrivacyAgreed();
        }
        ARouter.init(this);
        appDelegate.onCreate(this);
        String baseUrl = SharedPrefs.getStringValue("base_url");
        if (!TextUtils.isEmpty(baseUrl)) {
            RetrofitUrlManager.getInstance().setGlobalDomain(baseUrl);
        }
    }

    @Override
    public void onTerminate() {
        appDelegate.onTerminate(this);
        super.onTerminate();
    }

    @NonNull
    @Override
    public AppComponent getAppComponent() {
        return appDelegate.getAppComponent();
    }
}
