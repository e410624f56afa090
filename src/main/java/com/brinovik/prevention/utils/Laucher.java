/*
 * Sets up the app's shared singleton: it stores the Application and runs the SDK setup once the
 * user has agreed to the privacy terms. `init` must supply the Application before `onCreate` or
 * `ready` run, because every setup step reads that field. `onCreate` builds the OkHttp client on
 * the caller's thread. It then starts Bugly, the AMap privacy calls and the crash handler in order
 * on a background thread. `ready` loads the online configuration on another background thread, and
 * it checks the same stored consent flag first.
 */
package com.brinovik.prevention.utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.amap.api.location.AMapLocationClient;
import app.base.SharedPrefs;
import com.jess.arms.utils.Log;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.brinovik.commonsdk.http.BaseHeaderInterceptor;
import app.crash.CrashHandler;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.concurrent.Executors;

import me.jessyan.autosize.utils.AutoSizeLog;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 启动器
 */

public class Laucher {
    /**
     * Set by `init` or `updateContext` and read by every setup step, so a null here makes
     * `onCreate` or `ready` fail.
     */
    private Application application;
    /**
     * Volatile so that the double-checked locking in `getInstance` never hands another thread a
     * partly built instance.
     */
    private static volatile Laucher laucher;
    /**
     * One-way guard: it becomes true only after the consent check passes, so a call made before
     * consent does not block a later one.
     */
    private boolean isInited =false;

    /**
     * Returns this so that setup can be chained, for example `getInstance().init(app).onCreate()`.
     */
    public Laucher init(Application application) {
        this.application = application;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating one.
     */
    public static Laucher getInstance() {
        if (laucher == null) {
            synchronized (Laucher.class) {
                if (laucher == null) {
                    laucher = new Laucher();
                }
            }
        }
        return laucher;
    }


    public void onCreate() {
        // Returning without setting `isInited` when consent is missing means that calling
        // `onCreate` again after the user agrees still runs the full setup.
        if (isInited || !SharedPrefs.getBooleanValue("privacy_aggree")) {
            return;
        }
        isInited=true;
        // Runs on the calling thread, so `OkHttpUtils` has its client as soon as `onCreate`
        // returns, before the background steps finish.
        initOkhttp();
        // Each call creates its own single-thread executor, so the four steps below run one after
        // another, in the order written, off the caller's thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AutoSizeLog.setDebug(false);
                BuglyInit();
                initLocation();
                CrashHandler.getInstance().init(application);
            }
        });

    }

    private void initOkhttp() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Tests the debuggable bit of the application flags. Full bodies are logged only in
        // debuggable builds, and logging is NONE otherwise.
        boolean debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        interceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // OkHttp runs application interceptors in the order they were added, so the logger sees
        // each request before `BaseHeaderInterceptor` runs.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(new BaseHeaderInterceptor())
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    private void initQbs() {

        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.i("QbSdk", "X5内核初始化完成");
            }

            @Override
            public void onViewInitFinished(boolean b) {
                Log.i("QbSdk", b ? "X5内核" : "Webview内核");
                if (!b) {
                    reDownloadX5();
                } else {
                    SharedPrefs.putBooleanValue("IS_X5_INSTALLED", true);
                }
            }
        });
        QbSdk.setDownloadWithoutWifi(true);

    }

    public void reDownloadX5() {
        Log.d("X5", "" + TbsDownloader.needDownload(application, TbsDownloader.DOWNLOAD_OVERSEA_TBS));
        QbSdk.reset(application);
        TbsDownloader.startDownload(application);
    }


    private void initChannel() {
        //创建Notification组
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)
                    application.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannelGroup group0 = new NotificationChannelGroup(
                        "yth", "云智工厂");
                notificationManager.createNotificationChannelGroup(group0);
                //创建Channel
                NotificationChannel channel1 = new NotificationChannel("115585", "工作待办",
                        NotificationManager.IMPORTANCE_HIGH);
                channel1.setGroup("yth");
                channel1.enableLights(true);
                channel1.enableVibration(true);
                notificationManager.createNotificationChannel(channel1);
            }
        }

    }

    /**
     * 高德地图隐私协议同意
     */
    private void initLocation() {
        // The AMap privacy-display and agreement calls are made before any location client is
        // used. They run only on this consent-gated path.
        AMapLocationClient.updatePrivacyShow(application, true, true);
        AMapLocationClient.updatePrivacyAgree(application, true);
    }

    private void BuglyInit() {
        // The third argument is Bugly's debug switch, which is off here.
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * 获取在线配置
     */
    public void ready() {
        // The consent flag is read inside the task, so both the preference read and
        // `ConfigUtil.getConfigs()` run off the caller's thread. A new cached pool is created on
        // each call.
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (!SharedPrefs.getBooleanValue("privacy_aggree")) {
                    return;
                }
                ConfigUtil.getConfigs();
            }
        });

    }

    /**
     * Replaces only the stored Application and leaves `isInited` alone, so setup that already ran
     * is not repeated.
     */
    public void updateContext(Application application) {
        this.application = application;
    }

}
