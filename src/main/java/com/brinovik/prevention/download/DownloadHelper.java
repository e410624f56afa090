/*
 * Decides whether the X5 web core must be downloaded and, if it must, queues that download. Both
 * parsers read the "android_config" preference, or the bundled android-config.json when it is
 * empty. The static parser loads the "x5Webview" entry into shared static fields, and the instance
 * parser picks the "download" entry that matches the CPU ABI. startX5 applies the static rules,
 * the TBS version and two preference flags, then hands the URL list and callback map to
 * DownloadService on the main thread.
 */
package com.brinovik.prevention.download;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import app.base.SharedPrefs;
import com.jess.arms.utils.Log;
import com.tencent.smtt.sdk.QbSdk;
import com.brinovik.commonsdk.utils.TextUtils;
import com.brinovik.h5offline.utils.AssetUtils;
import com.brinovik.module_hybird.webview.utils.X5WebUtils;
import com.brinovik.prevention.utils.Laucher;
import app.core.X5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadHelper {

	private static final String TAG = "DownloadHelper";
	/**
	 * Created eagerly, so the urls list and callbacks map live for the whole process and build up
	 * across startX5 calls.
	 */
	private static DownloadHelper helper  = new DownloadHelper();
	/**
	 * Stays null while no matching entry exists, so getX5Config parses again on each call until
	 * one is found.
	 */
	private DownloadConfig X5Config;
	/**
	 * Keyed by download URL; a repeated URL replaces the earlier callback.
	 */
	private HashMap<String, TaskCallback> callbacks = new HashMap<>();

	private ArrayList<String> urls = new ArrayList<>();
	/**
	 * The static handleX5Config overwrites onlineModel, chromeVersion and deviceModel, so readers
	 * see configured values only after it has run.
	 */
	private static String onlineModel = "";
	//默认版本，
	private static int chromeVersion = 90;
	private static String deviceModel = "";

	public static DownloadHelper getInstance() {
		return helper;
	}

	public DownloadConfig getX5Config() {
		if (X5Config == null){
			X5Config = handleX5Config(Laucher.getInstance().getApplication());
		}
		return X5Config;
	}

	/**
	 * Returns early, in order, when isNotX5 is true, when the TBS version is above 0, or when the
	 * IS_X5_INSTALLED or IS_X5_DOWNLOADED preference is set.
	 */
	public void startX5(Application application, TaskCallback callback) {
		if (isNotX5(application.getApplicationContext())) {
			return;
		}
		int version = QbSdk.getTbsVersion(application);
		if (version > 0){
			Log.i(TAG,"X5安装成功,tbsVersion="+version);
			return;
		}

		boolean installed = SharedPrefs.getBooleanValue("IS_X5_INSTALLED");
		if (installed){
			Log.i(TAG,"X5已安装,tbsVersion="+QbSdk.getTbsVersion(application));
			return;
		}
		boolean downloaded = SharedPrefs.getBooleanValue("IS_X5_DOWNLOADED");

		if (downloaded){
			return;
		}
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Uses the static chromeVersion that isNotX5 just loaded; for example, a
					// minimum of 90 and a core of 91 resets QbSdk and skips the download.
					if (isNewWebCore(application,chromeVersion)) {
						Log.i(TAG, "isNewWebCore=无需安装X5内核");
						QbSdk.reset(application);
						return;
					}
					Intent intent = new Intent(application, DownloadService.class);
					DownloadConfig  downloadConfig = getX5Config();
					if (downloadConfig == null){
						Log.i(TAG, "请检查x5配置文件");
						return;
					}

					// The URL is added only once, but the whole list, including URLs from earlier
					// calls, is sent with every enqueue.
					if (!urls.contains(downloadConfig.url)) {
						urls.add(downloadConfig.url);
					}
					callbacks.put(downloadConfig.url,callback);
					intent.putStringArrayListExtra("urls_downloads",urls);
					DownloadService.enqueueWork(application, intent,callbacks);
				} catch (Exception e){
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * 解析android配置配置
	 */
	public DownloadConfig handleX5Config(Application be){
		try {
			List<DownloadConfig> downloadConfig = handleConfig(be);
			if(downloadConfig == null){
				return null;
			}
			// Takes the first "X5" entry whose architecture string contains this ABI, for example
			// arm64-v8a within "armeabi-v7a,arm64-v8a"; returning it also stores it in X5Config.
			String deviceArchitecture = X5Util.getCpuAbi();
			for (DownloadConfig config : downloadConfig) {
				if (config.getModule().equals("X5") && config.getArchitecture().contains(deviceArchitecture)){
					return X5Config = config;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public List<DownloadConfig> handleConfig(Application be){
		try {
			String android_config = SharedPrefs.getStringValue("android_config");
			String content = TextUtils.isNull(android_config)?X5Util.readAssetText(be,"android-config.json"):android_config;
			JSONArray result = JSON.parseArray(content);
			for (Object info : result) {
				JSONObject jsonObject = (JSONObject) info;
				String business = jsonObject.getString("business");
				JSONArray config = jsonObject.getJSONArray("config");
				// Only the first "download" business entry is parsed; any exception yields null.
				if ("download".equals(business)){
					List<DownloadConfig> downloadConfig = JSON.parseArray(config.toJSONString(), DownloadConfig.class);
					return downloadConfig;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	private static boolean isIgnorDevices() {
		String model = Build.MODEL;
		if (TextUtils.isNotNull(deviceModel) && TextUtils.isNotNull(model)){
			Log.i(TAG, "isIgnorDevices model="+model+" deviceModel="+deviceModel);
			// Substring test: deviceModel "A1,B2" with Build.MODEL "B2" gives true, and an empty
			// value on either side gives false.
			return deviceModel.contains(model);
		}
		return false;
	}

	private static boolean isOnline() {
		String model = Build.MODEL;
		if (TextUtils.isNotNull(onlineModel) && TextUtils.isNotNull(model)){
			Log.i(TAG, "onlineModel model="+model+" deviceModel="+deviceModel);
			return onlineModel.contains(model);
		}
		return false;
	}

	/**
	 * 检查X5是否需要下载
	 * @return true 不需要下载
	 */
	public static boolean isNotX5(Context context) {
		// Must run first, because it refreshes the static fields that the checks below read; on an
		// online device X5 is initialised here and no download is reported.
		handleX5Config(context);
		if (isOnline()){
			X5Util.initX5(context);
			return true;
		}

		if (isIgnorDevices()){
			return true;
		}

		if (isNewWebCore(context)) {
			return true;
		}
		return false;
	}

	private static X5Config handleX5Config(Context be){
		try {
			String android_config = SharedPrefs.getStringValue("android_config");
			String content = TextUtils.isNull(android_config)?AssetUtils.readFromAssets("android-config.json",be):android_config;
			JSONArray result = JSON.parseArray(content);
			if (result == null){
				return null;
			}
			for (Object info : result) {
				JSONObject jsonObject = (JSONObject) info;
				String business = jsonObject.getString("business");
				JSONArray config = jsonObject.getJSONArray("config");
				if ("x5Webview".equals(business)){
					// Only the first item is read; an empty array moves on to the next business
					// entry.
					for (Object item : config) {
						JSONObject configInfo = (JSONObject) item;
						chromeVersion = configInfo.getIntValue("chromeVersion");
						deviceModel = configInfo.getString("deviceModel");
						onlineModel = configInfo.getString("onlineModel");
						return new X5Config(chromeVersion,deviceModel);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	private static boolean isNewWebCore(Context context, int chromeVersion) {
		try {
			int v = X5WebUtils.getWebCoreVersion(context);
			Log.i(TAG,"webCoreVersion v="+v);
			// The comparison is strict, so a minimum of 90 and a core of 90 still need X5; any
			// exception returns true, which means no download.
			return v > chromeVersion ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public static boolean isNewWebCore(Context be) {
		try {
			X5Config x5Config = handleX5Config(be);
			// Falls back to the last static value, which starts at 90.
			int chromeVersion =  x5Config != null ? x5Config.getChromeVersion():DownloadHelper.chromeVersion;
			return isNewWebCore(be, chromeVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
}
