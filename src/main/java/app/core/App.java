/*
 * Holds the process-wide singleton that sets up app services once the user has agreed to the
 * privacy terms. attachApplication has to run first, because every other method reads the
 * Application from ContextHolder. onPrivacyAgreed starts the H5 offline system on every call. On
 * the first call where the stored "privacy_aggree" flag is true, it also builds the shared OkHttp
 * client on the calling thread and then runs update, crash-reporting and push setup on a
 * background thread. runBackgroundTasks loads configs on a pooled thread, and only after the same
 * agreement.
 */
package app.core;

import app.task.InitTask;
import app.task.TaskManager;

import android.app.Application;

import app.autosize.util.AutoSizeLog;
import app.base.SharedPrefs;
import app.crash.CrashHandler;

import com.brinovik.commonsdk.http.BaseHeaderInterceptor;
import com.brinovik.commonsdk.http.SSLSocketClient;

import com.tencent.bugly.crashreport.CrashReport;
import com.brinovik.commonsdk.utils.AppUpdateUtil;
import com.brinovik.h5offline.utils.OfflineHelper;

import com.zhy.http.okhttp.OkHttpUtils;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import java.util.concurrent.Executors;

import com.brinovik.commonsdk.utils.ContextHolder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import com.brinovik.commonsdk.utils.DeviceUtils;

public class App {

    /**
     * Set by the first onPrivacyAgreed call that sees the agreement flag, so the one-time setup
     * runs once per process and later calls only repeat the offline setup.
     */
    private boolean initialized = false;

    /**
     * The instance is created when getInstance first touches this holder, and JVM class
     * initialization makes that creation happen once.
     */
    private static abstract class InstanceHolder {
        private static final App instance = new App();
    }

    private void initCrashReport() {
        CrashReport.initCrashReport((Application) ContextHolder.getContext(), "YOUR_BUGLY_APP_ID", false);
    }

    public static App getInstance() {
        return InstanceHolder.instance;
    }

    private void initHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but makes it log nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // The builder goes through RetrofitUrlManager before the logging and header interceptors
        // are added. The TLS socket factory, trust manager and hostname verifier all come from
        // SSLSocketClient, and the built client becomes OkHttpUtils' shared client.
        OkHttpUtils.initClient(RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder()).addInterceptor(logging).addInterceptor(new BaseHeaderInterceptor()).sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager()).hostnameVerifier(SSLSocketClient.getHostnameVerifier()).build());
    }

    private void initPush() {
        // Push setup is submitted only on devices that DeviceUtils reports as tablets; on other
        // devices this method does nothing.
        if (DeviceUtils.isTablet(ContextHolder.getContext())) {
            TaskManager.getInstance().submit(new InitTask.Builder((Application) ContextHolder.getContext()));
        }
    }

    public Application getApplication() {
        return (Application) ContextHolder.getContext();
    }

    public void onPrivacyAgreed() {
        OfflineHelper.initH5OfflineSystem((Application) ContextHolder.getContext());
        // The offline setup above runs before this check, so it repeats on every call even without
        // agreement.
        if (!initialized && SharedPrefs.getBooleanValue("privacy_aggree")) {
            initialized = true;
            initHttpClient();
            // The rest of the setup runs off the calling thread in this order, so crash reporting
            // is initialized before the crash handler and push setup.
            Executors.newSingleThreadExecutor().execute(() -> {
                AppUpdateUtil.initUpdateUrl((Application) ContextHolder.getContext());
                AutoSizeLog.setDebug(false);
                initCrashReport();
                CrashHandler.getInstance().init((Application) ContextHolder.getContext());
                initPush();
            });
        }
    }

    public void runBackgroundTasks() {
        Executors.newCachedThreadPool().execute(() -> {
            // The flag is read inside the task, on the worker thread. Without agreement, no config
            // is loaded.
            if (!SharedPrefs.getBooleanValue("privacy_aggree")) return;
            AppConfigLoader.loadAllConfigs();
        });
    }

    /**
     * Every other method here reads ContextHolder.getContext(), so this must run before them.
     */
    public void attachApplication(Application application) {
        ContextHolder.init(application);
    }

    private App() {
    }
}
