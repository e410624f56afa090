package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;

import java.net.URL;

import app.common.ToastUtils;

/**
 * Screen, message and server helpers shared by the app's screens.
 */
public final class UrlUtils {

    private static final String TAG = "UrlUtils";

    private UrlUtils() {
    }

    public static void toast(String message) {
        ToastUtils.showToast(message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showText(String message) {
        ToastUtils.showToast(message);
    }

    /** Shows the message on the screen in front. */
    public static void showMessage(String message) {
        ArmsUtils.snackbarText(message);
    }

    public static void logMessage(String message) {
        Log.i(TAG, message);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        try {
            URL parsed = new URL(url.trim());
            return ("http".equals(parsed.getProtocol()) || "https".equals(parsed.getProtocol()))
                    && !TextUtils.isEmpty(parsed.getHost());
        } catch (Exception e) {
            return false;
        }
    }

    /** A view of the activity's layout looked up by its id name, or null. */
    public static View findView(Context context, Activity activity, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    /** Keeps the activity in the app's stack of live screens. */
    public static void attach(Activity activity) {
        AppManager.getAppManager().addActivity(activity);
    }

    /** The soft keyboard resizes the screen instead of covering it. */
    public static void setupWindow(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** Closes every screen of the app. */
    public static void exitApp() {
        AppManager.getAppManager().killAll();
    }

    public static void clear() {
        AppManager.getAppManager().killAll();
    }

    /** Closes every screen and opens the launcher screen again. */
    public static void restartApp() {
        Context context = com.brinovik.commonsdk.utils.ContextHolder.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        AppManager.getAppManager().killAll();
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** The built-in demo server, whose home shows the fixed sample data. */
    public static boolean isDefaultServer(String baseUrl) {
        return TextUtils.isEmpty(baseUrl) || trim(baseUrl).equals(trim(app.brand.DeviceUtils.getApiBaseUrl()));
    }

    public static boolean isDefaultUrl(String baseUrl) {
        return isDefaultServer(baseUrl);
    }

    /** A server whose home is built from its module map. */
    public static boolean isModuleMapServer(String baseUrl) {
        return ServerUtils.isModuleMapServer(baseUrl);
    }

    /** A SaaS server, whose home lists its spaces. */
    public static boolean isSassServer(String baseUrl) {
        return ServerUtils.isSassServer(baseUrl);
    }

    private static String trim(String url) {
        String value = url == null ? "" : url.trim();
        return value.endsWith("/") ? value.substring(0, value.length() - 1) : value;
    }
}
