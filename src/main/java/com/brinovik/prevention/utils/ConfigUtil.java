/*
 * Fetches three remote configuration documents from the stored base URL and saves each response in
 * SharedPrefs under its key. Once the Android config arrives, it checks the X5 web core and then
 * installs or downloads it. getConfigs is the entry point, and getConfig throttles each URL,
 * tracks pending requests in handleringCount and, for two of the keys, retries an older .json
 * endpoint on failure. Static state is shared by all callers: the request time per URL, the
 * pending count, the download flag, the retry count and the map of keys that clear later removes.
 */
package com.brinovik.prevention.utils;

import android.app.Application;

import app.core.X5Util;
import com.jess.arms.integration.EventMessage;
import app.base.SharedPrefs;
import com.jess.arms.utils.Log;
import com.brinovik.commonsdk.utils.FileUtils;
import com.brinovik.commonsdk.utils.TextUtils;
import com.brinovik.prevention.download.DownloadHelper;
import com.brinovik.prevention.download.TaskCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ConfigUtil {
    private static final String TAG = "ConfigUtil";
    private static String mBaseUrl;
    private static boolean isDownloadingX5;


    public static final String common_sevices = "common_sevices_aes";
    public static final String common_sevices_old = "common_sevices";
    public static final String homePage_config = "homePage_config_aes";
    public static final String homePage_config_old = "homePage_config";
    public static final String android_config = "android_config";
    private static final HashMap<String, String> configs = new HashMap<>();
    /**
     * Counts requests sent but not yet answered; getConfigs does nothing while three or more are
     * pending.
     */
    private static int handleringCount = 0;
    // 存储每个 URL 的最后请求时间
    private static Map<String, Long> lastRequestTimeMap = new HashMap<>();
    // 设置间隔时间（例如，5000 毫秒）
    private static final long REQUEST_INTERVAL = 5000;
    /**
     * Counts X5 download attempts started in this process. It is never reset, so getX5 starts at
     * most two downloads, at counts 0 and 1.
     */
    private static int isRetryCount = 0;

    public static void getConfigs() {
        if (!SharedPrefs.getBooleanValue("privacy_aggree")) return;
        if (handleringCount >= 3) return;
        String url = SharedPrefs.getStringValue("base_url");
        if (TextUtils.isNull(url)) return;
        // A new base URL clears the download flag, so a download started against the old server no
        // longer blocks a new one.
        if (!url.equals(mBaseUrl)) {
            isDownloadingX5 = false;
        }
        mBaseUrl = url;
        getHomePageConfig(url);
        getAndroidConfig(url);
        getServicesConfig(url);
    }

    private static void getServicesConfig(String urlStr) {
        getConfig(urlStr + "/gw/app-configs/common-sevices.aes", common_sevices);
    }

    private static void getServicesConfigOld(String urlStr) {
        getConfig(urlStr + "/gw/app-configs/common-sevices.json", common_sevices_old);
    }

    public static String getConfig(String storeKey) {
        return SharedPrefs.getStringValue(storeKey);
    }

    private static void getHomePageConfig(String urlStr) {
        getConfig(urlStr + "/gw/yth-app-config/config.aes", homePage_config);
    }

    private static void getHomePageConfigOld(String urlStr) {
        getConfig(urlStr + "/gw/yth-app-config/config.json", homePage_config_old);
    }

    public static void getAndroidConfig(String urlStr) {
        getConfig(urlStr + "/gw/app-configs/android-config.json", android_config);
    }

    public static void getConfig(String url, String storeKey) {
        Log.i("获取配置" + storeKey, url);

        // 获取当前时间
        long currentTime = System.currentTimeMillis();
        // The time is recorded before the request is sent, so failed requests also throttle.
        // Example: a request at t=0 blocks repeats of the same URL until t=5000, and a repeat at
        // t=3000 returns with no request and no change to handleringCount.
        if (lastRequestTimeMap.containsKey(url) && (currentTime - lastRequestTimeMap.get(url)) < REQUEST_INTERVAL) {
            Log.i("请求间隔", "请求过于频繁，请稍后再试: " + url);
            return;
        }
        lastRequestTimeMap.put(url, currentTime);
        handleringCount++;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                handleringCount--;
                e.printStackTrace();
                Log.i("获取配置失败", e.getMessage());
                try {
                    // The stored value is removed whether the request fails or succeeds, so after
                    // a failure the key stays empty. android_config has no fallback, so its cached
                    // value is kept on failure.
                    if (!android_config.equals(storeKey)) {
                        SharedPrefs.removeValue(storeKey);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The fallback reads base_url afresh from SharedPrefs instead of using the URL
                // that failed, so it targets whichever base is stored now.
                String url = SharedPrefs.getStringValue("base_url");
                // Only the two .aes keys fall back to their .json endpoints. The older keys have
                // no further fallback, so a failed .json request ends the chain.
                if (common_sevices.equals(storeKey)) {
                    getServicesConfigOld(url);
                }
                if (homePage_config.equals(storeKey)) {
                    getHomePageConfigOld(url);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                handleringCount--;
                try {
                    // The old value is removed before the empty check, so an empty response leaves
                    // the key cleared instead of keeping the previous config.
                    SharedPrefs.removeValue(storeKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isNull(response)) return;
                Log.i("获取配置成功", response);
                if (android_config.equals(storeKey) && TextUtils.isNotNull(response) && response.contains("x5Webview")) {
                    // Every non-empty response is recorded in configs under its key, which is what
                    // lets clear remove it later.
                    configs.put(storeKey, response);
                } else {
                    configs.put(storeKey, response);
                }
                SharedPrefs.putStringValue(storeKey, response);
                getConfigAfter(storeKey);
            }
        });
    }

    private static void getConfigAfter(String storeKey) {
        if (android_config.equals(storeKey)) {
            getX5();
        }
    }

    public static void getX5() {
        String x5Path = SharedPrefs.getStringValue("X5_DOWNLOAD_PATH");
        // If X5Util judges the core at the saved download path valid, the cached core is installed
        // and nothing is deleted or downloaded.
        if (X5Util.isLocalCoreValid(x5Path)) {
            X5Util.installFromCache();
        } else {
            try {
                // Otherwise the downloaded and installed flags are removed and both saved files,
                // the download and its cache copy, are deleted before any new download begins.
                SharedPrefs.removeValue("IS_X5_DOWNLOADED");
                SharedPrefs.removeValue("IS_X5_INSTALLED");
                if (TextUtils.isNotNull(x5Path)) {
                    FileUtils.deleteFile(new File(x5Path));
                }
                x5Path = SharedPrefs.getStringValue("X5_DOWNLOAD_PATH_TEMP");
                if (TextUtils.isNotNull(x5Path)) {
                    FileUtils.deleteFile(new File(x5Path));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // isDownloadingX5 blocks a second download while one is running. Both callbacks reset
            // it, so a failed download can be retried on a later call while the retry count
            // allows.
            if (!isDownloadingX5 && isRetryCount <= 1) {
                isDownloadingX5 = true;
                isRetryCount++;
                Application application = Laucher.getInstance().getApplication();
                DownloadHelper.getInstance().startX5(application, new TaskCallback() {
                    @Override
                    public void onSuc(String pathLocal) {
                        Log.i(TAG, "安装X5：" + pathLocal);
                        isDownloadingX5 = false;
                        SharedPrefs.putBooleanValue("IS_X5_DOWNLOADED", true);
                        installX5(pathLocal, application);
                    }

                    @Override
                    public void onErro(String taskUrl) {
                        isDownloadingX5 = false;
                        Log.e(TAG, "下载" + taskUrl + "失败");
                    }
                });
            }
        }
    }

    private static void installX5(String pathLocal, Application application) {
        if (TextUtils.isNotNull(pathLocal)) {
            SharedPrefs.putStringValue("X5_DOWNLOAD_PATH", pathLocal);
            // The download is copied into the app's cache directory, and the copy's path is saved
            // alongside the original, so getX5 can delete both later.
            String pathTemp = FileUtils.copyFileToCacheDir(application, pathLocal);
            SharedPrefs.putStringValue("X5_DOWNLOAD_PATH_TEMP", pathTemp);
            EventBus.getDefault().post(new EventMessage(pathTemp, 1192742));
            X5Util.installFromCache();
        }
    }

    public static void clear() {
        try {
            // Only keys that received a non-empty response in this process are in configs, so
            // values stored in earlier runs stay in SharedPrefs.
            for (String key : configs.keySet()) {
                SharedPrefs.removeValue(key);
            }
            configs.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
