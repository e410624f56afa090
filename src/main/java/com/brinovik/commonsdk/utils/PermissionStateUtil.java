/*
 * Reports which runtime and special permissions the app holds, and opens the matching system
 * settings screen. getPermissionStates builds a map from string keys to granted flags. Each entry
 * in permissionGroups counts as granted only when all of its permissions are granted, while the
 * other keys use their own checks for accessibility, overlays, package installs and single
 * permissions. Five keys are set to true without any check. openPermissionSettings takes the same
 * keys and picks the overlay, unknown-sources or app-details screen, falling back to app details
 * if starting the first intent throws.
 */
package com.brinovik.commonsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.base.LogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class PermissionStateUtil {
    // 基础权限
    private static final Map<String, String[]> permissionGroups = new HashMap<String, String[]>() {
        {
            put("phone_state", new String[]{android.Manifest.permission.READ_PHONE_STATE});
            put("location", new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION});
            put("approximate_location", new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION});
            put("storage_write", new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
            put("storage_read", new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE});
            put("call_phone", new String[]{android.Manifest.permission.CALL_PHONE});
            put("camera", new String[]{android.Manifest.permission.CAMERA});
            put("calendar", new String[]{android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR});
            put("record_audio", new String[]{Manifest.permission.RECORD_AUDIO});
            put("biometric", new String[]{android.Manifest.permission.USE_BIOMETRIC});
        }
    };

    public static boolean canRequestInstallPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        // canRequestPackageInstalls exists only from API 26, so this method must be called only on
        // that level or higher, as canInstallPackages does.
        return pm.canRequestPackageInstalls(); // API 26+的检测方法
    }

    public static boolean hasGetTasksPermission(Context context) {
        return hasPermission(context, "android.permission.GET_TASKS");
    }

    public static boolean canInstallPackages(Context context) {
        // Below API 26, REQUEST_INSTALL_PACKAGES is checked as an ordinary permission grant
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return canRequestInstallPackages(context);
        } else {
            return hasPermission(context, Manifest.permission.REQUEST_INSTALL_PACKAGES);
        }
    }

    private static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasAllPermissions(Context context, String[] permissions) {
        // Stops at the first denied permission; an empty array returns true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasReadLogsPermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_LOGS);
    }

    // 判断无障碍服务是否启用
    public static boolean isAccessibilityEnabled(Context context) {
        try {
            // 检查该应用是否在无障碍服务列表中
            String accessibilityServices = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
            );
            // The setting holds a colon-separated list of enabled service components, and this
            // returns true when the package name appears anywhere in it; a null setting means none
            // are enabled.
            return accessibilityServices != null &&
                    accessibilityServices.contains(context.getPackageName());
        } catch (Exception e) {
            // Any exception while reading the setting is reported as enabled.
            return true;
        }
    }
    
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static Map<String, Boolean> getPermissionStates(Context context) {
        Map<String, Boolean> states = new HashMap<>();

        // 检测基础权限
        for (Map.Entry<String, String[]> entry : permissionGroups.entrySet()) {
            // Each group key maps to whether every permission in its array is granted.
            states.put(entry.getKey(), hasAllPermissions(context, entry.getValue()));
        }
        states.put("internet", true);
        states.put("wake_lock", true);
        states.put("vibrate", true);
        states.put("fingerprint", true);
        // The shortcut key reports whether an accessibility service of this package is enabled,
        // not a manifest permission.
        states.put("shortcut", isAccessibilityEnabled(context));
        // 开机自启始终返回true
        states.put("boot_completed", true);
        states.put("wifi_state", (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)));
        states.put("bluetooth", (hasPermission(context, Manifest.permission.BLUETOOTH_ADMIN)));
        // This is the combined check from canInstallPackages, so it is version-dependent.
        states.put("install_packages", canInstallPackages(context));
        states.put("system_alert", canDrawOverlays(context));
        states.put("read_logs", hasReadLogsPermission(context));
        states.put("get_tasks", hasGetTasksPermission(context));
        return states;
    }

    public static void openPermissionSettings(Context context, String permission) {
        Intent intent;

        // The overlay case is tested first. install_packages gets its own screen only on API 26
        // and above; on older versions it falls through to the app-details screen, because it is
        // not a group key.
        if ("system_alert".equals(permission)) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        } else if ("install_packages".equals(permission)
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // 跳转应用的「安装未知应用」权限设置页
            intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.setData(android.net.Uri.parse("package:" + context.getPackageName()));
        } else if (permissionGroups.containsKey(permission)) {
            // Group keys and unknown keys both open the app-details screen, so any key gets at
            // least that page.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }

        // 设置Intent标志，从Activity外部跳转时使用FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // NEW_TASK is set above so that startActivity works even when the context is not an
        // Activity.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogHelper.debug("PermissionStateUtil", "无法跳转设置: " + e.getMessage());
            // The fallback is not wrapped in a try block, so a failure here propagates to the
            // caller.
            Intent fallbackIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            fallbackIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(fallbackIntent);
        }
    }

}
