package app.core;

import app.task.InitTask;
import app.task.TaskManager;

import android.app.Application;

import app.autosize.util.AutoSizeLog;
import app.base.SharedPrefs;
import app.crash.CrashHandler;

import app.network.HeaderInterceptor;
import app.network.SslHelper;

import com.tencent.bugly.crashreport.CrashReport;
import com.brinovik.commonsdk.utils.AppUpdateUtil;
import com.brinovik.h5offline.utils.OfflineHelper;

import app.http.HttpClient;

import java.util.concurrent.Executors;

import app.context.AppContext;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import app.device.DeviceUtils;

public class App {

    private boolean initialized = false;

    /**
     * The holder class is loaded only on the first getInstance() call, and JVM class
     * initialization creates the single instance exactly once, even across threads.
     */
    private static abstract class InstanceHolder {
        private static final App instance = new App();
    }

    private void initCrashReport() {
        CrashReport.initCrashReport(AppContext.get(), "YOUR_BUGLY_APP_ID", false);
    }

    public static App getInstance() {
        return InstanceHolder.instance;
    }

    private void initHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        HttpClient.setClient(new OkHttpClient.Builder().addInterceptor(logging).addInterceptor(new HeaderInterceptor()).sslSocketFactory(SslHelper.getSocketFactory(), SslHelper.getTrustManager()).hostnameVerifier(SslHelper.getHostnameVerifier()).build());
    }

    private void initPush() {
        if (DeviceUtils.isTablet()) {
            TaskManager.getInstance().submit(new InitTask.Builder(AppContext.get()));
        }
    }

    public Application getApplication() {
        return AppContext.get();
    }

    /**
     * The offline H5 system is initialized on every call. The rest runs at most once per process,
     * and only after "privacy_aggree" is stored as true.
     */
    public void onPrivacyAgreed() {
        OfflineHelper.initH5OfflineSystem(AppContext.get());
        if (!initialized && SharedPrefs.getBooleanValue("privacy_aggree")) {
            initialized = true;
            // The HTTP client is installed on the calling thread before the background steps are
            // queued, so it is already set when they run.
            initHttpClient();
            Executors.newSingleThreadExecutor().execute(() -> {
                AppUpdateUtil.initUpdateUrl(AppContext.get());
                AutoSizeLog.setLogEnabled(false);
                initCrashReport();
                CrashHandler.getInstance().init(AppContext.get());
                initPush();
            });
        }
    }

    /**
     * Consent is checked on the worker thread, and configs are not loaded until "privacy_aggree"
     * is true.
     */
    public void runBackgroundTasks() {
        Executors.newCachedThreadPool().execute(() -> {
            if (!SharedPrefs.getBooleanValue("privacy_aggree")) return;
            AppConfigLoader.loadAllConfigs();
        });
    }

    /**
     * Every other method here reads AppContext.get(), so this must run before them.
     */
    public void attachApplication(Application application) {
        AppContext.init(application);
    }

    private App() {
    }
}
