/*
 * Decides whether the X5 web core needs downloading and, if it does, starts the download service
 * for the package that matches this device. Both paths read the same JSON config, first from
 * shared preferences and then from the bundled android-config.json asset. The x5Webview entry
 * fills static fields: the chrome version threshold and the model lists that the skip checks read.
 * The download entry supplies per-architecture package configs. startX5Download runs the skip
 * checks, then the installed and downloaded flags, and finally posts the service start to the main
 * thread, collecting URLs and listeners on the shared singleton.
 */
package app.x5.download;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.QbSdk;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.h5offline.utils.AssetUtils;
import com.brinovik.prevention.download.DownloadService;
import com.brinovik.prevention.download.bean.DownloadConfig;
import com.brinovik.prevention.download.bean.X5Config;

import app.common.WebUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.core.App;
import app.core.X5Util;

import app.base.LogHelper;
import app.base.SharedPrefs;

public class X5DownloadHelper {
    /**
     * Listeners keyed by download URL; a later request for the same URL replaces the earlier
     * listener. The whole map goes to DownloadService on each start.
     */
    private HashMap callbacks = new HashMap<String, X5DownloadListener>();
    /**
     * Every URL requested so far on this instance, kept free of duplicates and sent in full as the
     * urls_downloads extra.
     */
    private ArrayList<String> urls = new ArrayList<String>();
    /**
     * Cache of the matched X5 download config; it stays null until findX5Config finds a match.
     */
    private DownloadConfig config;
    private static X5DownloadHelper INSTANCE = new X5DownloadHelper();
    /**
     * These statics start as defaults and are overwritten by loadX5Config. The skip checks read
     * them, so they reflect the config only after it has been loaded.
     */
    private static String onlineModel = "";
    private static int defaultChromeVersion = 90;
    private static String deviceModel = "";

    public static X5DownloadHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the first object of the first x5Webview entry that has one and copies its values
     * into the static fields as a side effect. Any parsing error, including a missing config
     * array, is printed and yields null, and earlier static values stay in place.
     */
    private static X5Config loadX5Config(Context app){
        try {
            // 解析配置文件
            String json = SharedPrefs.getStringValue("android_config");
            if(StringUtils.isEmpty(json)){
                json = AssetUtils.readFromAssets("android-config.json", app);
            }
            JSONArray outerConfig = JSONArray.parseArray(json);
            if(outerConfig==null){
                return null;
            }
            Iterator<Object> itx = outerConfig.stream().iterator();
            while(itx.hasNext()){
                JSONObject iobj = (JSONObject) itx.next();
                String itemBusiness = iobj.getString("business");
                JSONArray config = iobj.getJSONArray("config");
                if("x5Webview".equals(itemBusiness)){
                    // Returns on the first object, so later objects are never read; an empty array
                    // moves on to the next entry.
                    for(Iterator<Object> it = config.stream().iterator(); it.hasNext();){
                        JSONObject jObj = (JSONObject) it.next();
                        defaultChromeVersion = jObj.getIntValue("chromeVersion");
                        deviceModel = jObj.getString("deviceModel");
                        onlineModel = jObj.getString("onlineModel");
                        return new X5Config(defaultChromeVersion,deviceModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Substring match: a deviceModel string that lists several models matches when Build.MODEL
     * appears anywhere in it. If either value is empty, the device is not ignored.
     */
    private static boolean isIgnoredDevice() {
        String model = Build.MODEL;
        if(StringUtils.isNotEmpty(deviceModel) && StringUtils.isNotEmpty(model)){
            LogHelper.debug("DownloadHelper", "isIgnorDevices model="+model+" deviceModel="+deviceModel);
            return deviceModel.contains(model);
        }
        return false;
    }

    /**
     * Uses the static default threshold when no x5Webview config is found. An exception counts as
     * newer, which makes callers skip the X5 install.
     */
    public static boolean isWebCoreNewerThanConfig(Context app) {
        try {
            X5Config config = loadX5Config(app);
            return isWebCoreNewer(app,config != null ? config.getChromeVersion() : defaultChromeVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private static boolean isWebCoreNewer(Context app,int chromeVersion){
        try {
            int webCoreVersion = WebUtils.getWebViewVersion(app);
            LogHelper.debug("DownloadHelper", "webCoreVersion v="+webCoreVersion+", chromeVer="+chromeVersion);
            // Strictly greater: a web core equal to the threshold still counts as old.
            return webCoreVersion > chromeVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the version lookup threw; treating it as newer makes callers skip the
        // install.
        return true;
    }

    public static boolean shouldSkipX5Install(Context app) {
        // The result is unused; the call fills the static model fields before the model checks
        // below read them.
        X5Config config = loadX5Config(app);
        // A device on the online list still gets the X5 core initialised here, but the download is
        // skipped.
        if (isOnlineModelIgnored()) {
            X5Util.initX5(app);
            return true;
        }
        if (isIgnoredDevice()) {
            return true;
        }
        if(isWebCoreNewerThanConfig(app)){
            return true;
        }
        return false;
    }

    /**
     * Same substring match as isIgnoredDevice, applied to the onlineModel list.
     */
    private static boolean isOnlineModelIgnored() {
        String model = Build.MODEL;
        if(StringUtils.isNotEmpty(onlineModel) && StringUtils.isNotEmpty(model)){
            LogHelper.debug("DownloadHelper", "onlineModel model="+model+" deviceModel="+deviceModel);
            return onlineModel.contains(model);
        }
        return false;
    }

    /**
     * Loaded lazily. A null result is not cached, so each call retries the lookup until a config
     * matches.
     */
    public DownloadConfig getDownloadConfig(){
        if(this.config == null){
            this.config = findX5Config(App.getInstance().getApplication());
        }
        return this.config;
    }

    /**
     * Returns the config array of the first download entry, parsed as DownloadConfig objects.
     * Returns null when no such entry exists or anything fails; a null parse result throws and is
     * caught below.
     */
    public List loadDownloadConfigs(Application app) {
        try {
            // 解析配置文件
            String json = SharedPrefs.getStringValue("android_config");
            if(StringUtils.isEmpty(json)){
                json = X5Util.readAssetText(app, "android-config.json");
            }
            JSONArray outerConfig = JSONArray.parseArray(json);
            Iterator<Object> itx = outerConfig.stream().iterator();
            while(itx.hasNext()){
                JSONObject iobj = (JSONObject) itx.next();
                String itemBusiness = iobj.getString("business");
                JSONArray config = iobj.getJSONArray("config");
                if("download".equals(itemBusiness)){
                    return JSONArray.parseArray(config.toJSONString(), DownloadConfig.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the first config whose module is X5 and whose architecture string contains the current
     * CPU ABI, and also caches it in the config field.
     */
    public DownloadConfig findX5Config(Application app) {
        try {
            List<DownloadConfig> configs = this.loadDownloadConfigs(app);
            if(configs==null){
                return null;
            }
            String curArch = X5Util.getCpuAbi();
            for(DownloadConfig dc:configs){
                if(dc.getModule()!=null && dc.getModule().equals("X5")){
                    if(dc.getArchitecture().contains(curArch)) {
                        this.config = dc;
                        return dc;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each check below returns early, in this order: the skip rules, an X5 core that is already
     * loaded, a saved installed flag, and a saved downloaded flag. The downloaded flag triggers an
     * install from the cache instead of a new download.
     */
    public void startX5Download(final Application application, X5DownloadListener listener) {
        if(shouldSkipX5Install(application.getApplicationContext())){
            return;
        }
        final Application app = application;
        int tbsVersion = QbSdk.getTbsVersion(application);
        if(tbsVersion>0){
            LogHelper.debug("DownloadHelper", "X5安装成功,tbsVersion="+tbsVersion);
            return;
        }
        if(SharedPrefs.getBooleanValue("IS_X5_INSTALLED")){
            LogHelper.debug("DownloadHelper", "X5已安装,tbsVersion="+QbSdk.getTbsVersion(application));
            return;
        }
        if(SharedPrefs.getBooleanValue("IS_X5_DOWNLOADED")){
            LogHelper.debug("DownloadHelper", "X5已下载但未安装，尝试重新安装");
            X5Util.installFromCache();
            return;
        }
        // The rest runs later on the main thread, so this method returns before the service
        // starts, and errors inside are only printed.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rechecks against defaultChromeVersion, which by now holds the configured
                    // threshold if loadX5Config succeeded. A newer web core resets QbSdk and stops
                    // here.
                    if(isWebCoreNewer(application,defaultChromeVersion)){
                        LogHelper.debug("DownloadHelper", "isNewWebCore=无需安装X5内核");
                        QbSdk.reset(application);
                        return;
                    }
                    Intent intent = new Intent(app, DownloadService.class);
                    DownloadConfig config = getDownloadConfig();
                    if(config==null){
                        LogHelper.debug("DownloadHelper", "请检查x5配置文件");
                        return;
                    }
                    if(!urls.contains(config.getUrl())){
                        urls.add(config.getUrl());
                    }
                    // Because the listener is keyed by URL, a second request for the same package
                    // replaces the first listener while the URL list keeps a single entry.
                    callbacks.put(config.getUrl(),listener);
                    intent.putStringArrayListExtra("urls_downloads", urls);
                    DownloadService.start(app, intent, callbacks);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
