/*
 * Provides context, network and WebView-version helpers. getWebViewVersion tries four sources in
 * order: a positive value cached in SharedPrefs, the TBS version from QbSdk, the major version
 * from the system WebView package's versionName, and, only on the main thread, the Chrome major
 * version in a new WebView's user agent. The first positive result is cached, so later calls
 * return it without checking again. getActivity unwraps a ContextWrapper chain down to an
 * Activity, which isContextAlive then tests.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.brinovik.commonsdk.utils.StringUtils;

import app.base.SharedPrefs;

public abstract class WebUtils {
    private static Application appContext;

    /**
     * Returns null when the connectivity service is unavailable; isNetworkConnected treats that as
     * offline.
     */
    private static NetworkInfo getActiveNetworkInfo(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * Follows getBaseContext until an Activity appears; an Application, a null context or a chain
     * without an Activity yields null.
     */
    public static Activity getActivity(Context ctx) {
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        }
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    public static Application getApplication() {
        return appContext;
    }

    public static int getWebViewVersion(Context paramContext) {
        int v = SharedPrefs.getInt("X5WebUtils.WEB_USER_AGENT_VERSION");
        if (v > 0) return v;

        try {
            int tbsVersion = QbSdk.getTbsVersion(paramContext);
            if (tbsVersion > 0) {
                v = tbsVersion;
                SharedPrefs.putIntValue("X5WebUtils.WEB_USER_AGENT_VERSION", tbsVersion);
                return tbsVersion;
            }
        } catch (Exception ignored) {
        }

        // 读取系统WebView包的版本号
        try {
            PackageInfo pInfo = paramContext.getPackageManager().getPackageInfo("com.google.android.webview", 0);
            if (pInfo != null && pInfo.versionName != null) {
                // Prefixing "Chrome/" reuses the user-agent parser, so a versionName like "96.0.1"
                // gives 96.
                v = parseChromeVersion("Chrome/" + pInfo.versionName);
                if (v > 0) {
                    SharedPrefs.putIntValue("X5WebUtils.WEB_USER_AGENT_VERSION", v);
                    return v;
                }
            }
        } catch (Exception ignored) {
        }

        // 最后尝试主线程解析UA
        if (isMainThread()) {
            try {
                String userAgent = new WebView(paramContext).getSettings().getUserAgentString();
                v = parseChromeVersion(userAgent);
                if (v > 0) {
                    SharedPrefs.putIntValue("X5WebUtils.WEB_USER_AGENT_VERSION", v);
                    return v;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v > 0 ? v : 0;
    }

    public static boolean isActivityAlive(Activity ctx) {
        return ctx != null && !ctx.isFinishing() && !ctx.isDestroyed();

    }

    /**
     * False for null, for contexts with no Activity in their chain, and for finishing or destroyed
     * activities.
     */
    public static boolean isContextAlive(Context ctx) {
        return isActivityAlive(getActivity(ctx));
    }

    public static boolean isNetworkConnected(Context ctx) {
        if (ctx == null) {
            return false;
        }
        NetworkInfo info = getActiveNetworkInfo(ctx);
        return info != null && info.isConnected();
    }

    public static boolean isMainThread() {

        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Reads at most three characters after "Chrome/" and parses the part before any dot:
     * "Chrome/96.0" gives "96." and so 96, while "Chrome/120.0" gives 120. Non-numeric text gives
     * 0.
     */
    private static int parseChromeVersion(String userAgent) {
        if (StringUtils.isEmpty(userAgent)) {
            return 0;
        }
        int i = userAgent.indexOf("Chrome/");
        // When "Chrome/" is absent, indexOf returns -1 and the sum is 6, which is below 7, so this
        // returns 0.
        if (i + "Chrome/".length() < "Chrome/".length()) return 0;
        try {
            String version = userAgent.substring(i + "Chrome/".length(),
                    Math.min(i+"Chrome/".length() + 3, userAgent.length()));
            return Integer.parseInt(version.contains(".") ?
                    version.substring(0, version.indexOf('.')) : version);
        } catch (Exception e) {
            return 0;
        }
    }
}
