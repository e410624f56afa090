// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions): runtime permission requests with one callback.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Permissions already held are reported at once; the others are asked of the system through an
 * invisible fragment, and the answer goes to the callback: denied ones to onDenied, then granted
 * ones to onGranted (allGranted only when every permission asked for is held).
 */
public final class XXPermissions {

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();
    private OnPermissionDescription mDescription;

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (permission != null && !mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                permission(permission);
            }
        }
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        mDescription = description;
        return this;
    }

    /**
     * Skips the checks that the permissions are declared in the manifest; this stand-in makes none.
     */
    public XXPermissions unchecked() {
        return this;
    }

    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(mContext);
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || mPermissions.isEmpty()) {
            return;
        }
        List<String> all = new ArrayList<>(mPermissions);
        if (getDenied(activity, all).isEmpty()) {
            if (callback != null) {
                callback.onGranted(all, true);
            }
            return;
        }
        OnPermissionDescription description = mDescription != null ? mDescription : new OnPermissionDescription() {
        };
        description.askWhetherRequestPermission(activity, all, () -> {
            description.onRequestPermissionStart(activity, all);
            // All permissions go to the system in one runtime request; the real XXPermissions
            // opens a settings page for special permissions such as SYSTEM_ALERT_WINDOW rather
            // than asking for them this way.
            PermissionFragment.request(activity, new ArrayList<>(all), (permissions, grantResults) -> {
                description.onRequestPermissionEnd(activity, all);
                dispatch(activity, all, callback);
            });
        }, () -> description.onRequestPermissionEnd(activity, all));
    }

    private static void dispatch(Activity activity, List<String> all, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        List<String> denied = getDenied(activity, all);
        if (denied.isEmpty()) {
            callback.onGranted(all, true);
            return;
        }
        boolean doNotAskAgain = false;
        for (String permission : denied) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                doNotAskAgain = true;
                break;
            }
        }
        callback.onDenied(denied, doNotAskAgain);
        List<String> granted = new ArrayList<>(all);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
    }

    private static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Every permission is checked with checkSelfPermission here; the real XXPermissions
            // checks special permissions such as SYSTEM_ALERT_WINDOW through their own system APIs
            // instead.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
