/*
 * Fetches remote configuration by HTTP GET and stores each successful response under a cache key,
 * both in the in-memory map and in SharedPrefs; getBaseConfigValue reads values back from
 * SharedPrefs. loadAllConfigs is the entry point. Once privacy consent is stored, it either
 * requests the fixed-host menu config or, based on the cached base_url, requests the home, android
 * and common-services configs through requestConfig. requestConfig drops repeats of the same URL
 * and, when the .aes home or common-services request fails, requests the matching .json variant. A
 * successful android_config response triggers initX5Core, which installs the X5 core from a cached
 * file or starts a guarded, count-limited download.
 */
package app.core;

import android.app.Application;

import com.brinovik.commonsdk.utils.FileUtils;
import com.brinovik.commonsdk.utils.StringUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import app.base.LogHelper;
import app.base.SharedPrefs;
import app.x5.download.X5DownloadHelper;
import app.x5.download.X5DownloadListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.jess.arms.integration.EventMessage;
import mode.AppMode;

/**
 * 应用配置加载器。
 * <p>
 * 职责：
 * <ul>
 *   <li>统一管理各类配置的网络拉取与本地缓存</li>
 *   <li>提供配置缓存清除与读取能力</li>
 *   <li>加载全部配置</li>
 *   <li>X5 内核下载安装的触发与管理</li>
 * </ul>
 */
public abstract class AppConfigLoader {


    /** 获取配置成功的内存缓存 */
    private static final HashMap<String, String> configCache = new HashMap<>();
    /** X5 内核正在下载安装，防止重复触发 */
    private static boolean x5Installing;


    /**
     * Removes from SharedPrefs only the keys fetched successfully since the class was loaded,
     * because configCache is filled only in onResponse; values persisted earlier stay in
     * SharedPrefs. The map is cleared after the loop, so an exception while removing leaves
     * configCache intact and is only printed.
     */
    public static void clearConfigCache() {
        try {
            for (String key : configCache.keySet()) {
                SharedPrefs.removeValue(key);
            }
            configCache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the time of the last request started by requestConfig for each whitespace-free URL, so
     * the same URL can be dropped within 5 seconds. It is a raw Map, so reads cast the value back
     * to Long, and its only use is inside the lock on this map.
     */
    private static Map lastRequestTime = new HashMap<String, Long>();

    public static void fetchAndroidConfig(String baseUrl) {
        requestConfig(baseUrl + "/gw/app-configs/android-config.json", "android_config");
    }

    /**
     * Reads the value straight from SharedPrefs, not from configCache, so it returns whatever was
     * last stored under the key.
     */
    public static String getBaseConfigValue(String key) {
        return SharedPrefs.getStringValue(key);
    }

    /**
     * 获取配置信息并缓存
     *
     * @param baseUrl 配置地址
     * @param des     配置的缓存键
     */
    public static void requestConfig(String baseUrl, final String des) {
        // Only strings starting with "http" pass, and this check runs before trimming, so a URL
        // with leading whitespace is rejected here.
        if (!baseUrl.startsWith("http")) {
            LogHelper.info("ConfigUtil", "URL scheme 'http' or 'https" + baseUrl);
            return;
        }

        // 去除空白字符
        baseUrl = baseUrl.trim().replaceAll("\\s+", "");

        // 验证URL
        try {
            new URL(baseUrl);
        } catch (MalformedURLException e) {
            LogHelper.debug("ConfigUtil", "Invalid URL format: " + baseUrl);
            return;
        }

        LogHelper.info("获取配置" + des, baseUrl);

        // 请求间隔检查
        long currentTime = System.currentTimeMillis();
        // Checking and recording under one lock keeps two concurrent callers from both passing the
        // window. Example: a request at 10000 ms records 10000. A second call at 13000 sees 3000 <
        // 5000 and returns without refreshing the time. A call at 15000 sees 5000 and proceeds.
        synchronized (lastRequestTime) {
            if (lastRequestTime.containsKey(baseUrl)) {
                long lastTime = (Long) lastRequestTime.get(baseUrl);
                if (currentTime - lastTime < 5000) { // 5秒内不重复请求
                    LogHelper.info("请求间隔", "请求过于频繁，请稍后再试: " + baseUrl);
                    return;
                }
            }
            // The time is recorded before the request is sent, so a failing request still blocks
            // another request for the same URL for 5 seconds.
            lastRequestTime.put(baseUrl, currentTime);
        }

        ((GetBuilder) OkHttpUtils.get().url(baseUrl))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is treated as no answer and leaves the previously stored
                        // value untouched.
                        if (StringUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            SharedPrefs.removeValue(des);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogHelper.info("获取配置成功", response);
                        // Recording the key in configCache is what lets clearConfigCache remove it
                        // later. onConfigLoaded runs only after the new value is persisted.
                        configCache.put(des, response);
                        SharedPrefs.putStringValue(des, response);
                        onConfigLoaded(des);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        LogHelper.info("获取配置失败", e.getMessage());
                        try {
                            // android_config has no fallback, so its cached value is kept.
                            if (!"android_config".equals(des)) {
                                SharedPrefs.removeValue(des);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        String baseUrl = SharedPrefs.getStringValue("base_url");
                        if (StringUtils.isEmpty(baseUrl)) {
                            String failedUrl = call.request().url().toString();
                            baseUrl = failedUrl.substring(0, failedUrl.indexOf("/gw/"));
                        }
                        // Only common_sevices_aes and homePage_config_aes have fallbacks. The
                        // .json requests use the keys common_sevices and homePage_config, so their
                        // own failures do not lead to another request.
                        if ("common_sevices_aes".equals(des)) {
                            fetchCommonServicesJson(baseUrl);
                        }
                        if ("homePage_config_aes".equals(des)) {
                            fetchHomeConfigJson(baseUrl);
                        }
                    }
                });
    }

    /**
     * Dispatches follow-up work after a successful fetch; only android_config has follow-up work,
     * which starts the X5 core setup.
     */
    private static void onConfigLoaded(String des) {
        if ("android_config".equals(des)) {
            initX5Core();
        }
    }

    /**
     * 记录上次加载配置的 baseUrl，用于检测 baseUrl 是否变化
     */
    private static String lastBaseUrl;

    /**
     * Does nothing until the privacy_aggree flag is true. When base_url is not stored, only the
     * common-services config is requested from the default host in this call.
     */
    public static void loadAllConfigs() {
        if (!SharedPrefs.getBooleanValue("privacy_aggree")) {
            return;
        }
        if (AppMode.isFixedHost()) {
            // 使用固定地址的菜单配置
            requestConfig("https://app.example/gw/app-anyq/menus.json", "/gw/app-anyq/menus.json");
        } else {
            String baseUrl = SharedPrefs.getStringValue("base_url");
            if (StringUtils.isEmpty(baseUrl)) {
                // baseUrl 未缓存，使用默认地址获取公共服务配置
                fetchCommonServicesAes("https://app.example");
            } else {
                // baseUrl 已缓存，直接加载所有配置
                // 如果 baseUrl 变化，重置 X5 安装状态
                if (!baseUrl.equals(lastBaseUrl)) {
                    // A changed base_url clears the x5Installing guard so initX5Core may start a
                    // new download. x5RetryCount is not reset here, so the two-start limit also
                    // covers base_url changes.
                    x5Installing = false;
                }
                lastBaseUrl = baseUrl;
                // The three requests run independently, each throttled and stored under its own
                // key, so the order in which they complete is not fixed.
                fetchHomeConfigAes(baseUrl);
                fetchAndroidConfig(baseUrl);
                fetchCommonServicesAes(baseUrl);
            }
        }
    }

    /**
     * 获取首页配置（优先 .aes 加密格式，失败降级到 .json）
     *
     * @param baseUrl 服务地址
     */
    private static void fetchHomeConfigAes(String baseUrl) {
        requestConfig(baseUrl + "/gw/yth-app-config/config.aes", "homePage_config_aes");
    }

    private static void fetchHomeConfigJson(String baseUrl) {
        requestConfig(baseUrl + "/gw/yth-app-config/config.json", "homePage_config");
    }

    /**
     * 获取公共服务配置（优先 .aes 加密格式，失败降级到 .json）
     *
     * @param baseUrl 服务地址
     */
    private static void fetchCommonServicesAes(String baseUrl) {
        requestConfig(baseUrl + "/gw/app-configs/common-sevices.aes", "common_sevices_aes");
    }

    private static void fetchCommonServicesJson(String baseUrl) {
        requestConfig(baseUrl + "/gw/app-configs/common-sevices.json", "common_sevices");
    }

    /**
     * Counts the downloads started by initX5Core. The check x5RetryCount <= 1 admits only the
     * values 0 and 1, so at most two downloads start while the class stays loaded.
     */
    private static int x5RetryCount = 0;

    /**
     * 触发 X5 内核下载安装。
     * <p>
     * 本地内核文件有效则直接从缓存安装；否则清除缓存后重新下载（最多触发 2 次）。
     * 防重入：{@link #x5Installing} 为 true 时不再触发新的下载。
     */
    public static void initX5Core() {
        // installX5 writes X5_DOWNLOAD_PATH after a successful download. When
        // X5Util.isLocalCoreValid accepts that path, no download is attempted and the counter is
        // untouched.
        String downloadPath = SharedPrefs.getStringValue("X5_DOWNLOAD_PATH");
        // 判断X5内核是否可用，可用则直接安装
        if (X5Util.isLocalCoreValid(downloadPath)) {
            X5Util.installFromCache();
        } else {
            // The flags and both stored files are deleted on every call that reaches this branch,
            // even when the guard below then skips the download. Deletion errors are only printed.
            try {
                // 删除与X5下载相关的缓存数据
                SharedPrefs.removeValue("IS_X5_DOWNLOADED");
                SharedPrefs.removeValue("IS_X5_INSTALLED");
                if (StringUtils.isNotEmpty(downloadPath)) {
                    FileUtils.deleteFile(new File(downloadPath));
                }
                String x5TempPath = SharedPrefs.getStringValue("X5_DOWNLOAD_PATH_TEMP");
                if (StringUtils.isNotEmpty(x5TempPath)) {
                    FileUtils.deleteFile(new File(x5TempPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: the first call moves the count from 0 to 1. A failure clears x5Installing,
            // and the second call moves the count from 1 to 2. A third call sees 2 and only
            // performs the cleanup above. A call made while a download is running does the same.
            if (!x5Installing && x5RetryCount <= 1) {
                x5Installing = true;
                x5RetryCount++;
                Application app = App.getInstance().getApplication();
                X5DownloadHelper.getInstance().startX5Download(app, new X5DownloadListener() {
                    @Override
                    public void onFailure(String content) {
                        // Clearing the flag on failure lets a later initX5Core call try again
                        // while the count allows it.
                        x5Installing = false;
                        LogHelper.debug("ConfigUtil", "下载" + content + "失败");
                    }

                    @Override
                    public void onSuccess(String downloadPath) {
                        LogHelper.info("ConfigUtil", "安装X5：" + downloadPath);
                        // The flag is cleared before installing, and IS_X5_DOWNLOADED records that
                        // a download finished.
                        x5Installing = false;
                        SharedPrefs.putBooleanValue("IS_X5_DOWNLOADED", true);
                        installX5(downloadPath, app);
                    }
                });
            }
        }
    }

    /**
     * Ignores empty paths. Otherwise it stores the downloaded path, copies the file through
     * FileUtils.copyFileToCacheDir and stores the copy's path as X5_DOWNLOAD_PATH_TEMP. It then
     * posts that copy's path on the default EventBus with code 1192742 and installs from cache.
     * Both stored paths are the ones initX5Core deletes before its next download.
     */
    private static void installX5(String filePath, Application application) {
        if (StringUtils.isNotEmpty(filePath)) {
            SharedPrefs.putStringValue("X5_DOWNLOAD_PATH", filePath);
            String tmpPath = FileUtils.copyFileToCacheDir(application, filePath);
            SharedPrefs.putStringValue("X5_DOWNLOAD_PATH_TEMP", tmpPath);
            EventBus.getDefault().post(new EventMessage(tmpPath, 1192742));
            X5Util.installFromCache();
        }
    }
}
