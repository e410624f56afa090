/*
 * Reacts to a denied permission request according to doNotAskAgain, with either a modal dialog
 * whose confirm button opens this app's settings page or a toast with the same message. Either
 * way, the caller's callback then hears onDenied with the denied list.
 */
package com.brinovik.commonsdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinovik.commonsdk.R;
import com.hjq.permissions.OnPermissionCallback;
import com.lxj.xpopup.XPopup;

import java.util.List;

/**
 * Handles a denied permission request: a denial for good offers the app's settings page, any other
 * denial is reported with a toast. The callback, when given, then hears onDenied.
 */
public class PermissionInterceptor {

    public void deniedPermissionRequest(@NonNull Activity activity, @NonNull List<String> allPermissions,
                                        @NonNull List<String> deniedPermissions, boolean doNotAskAgain,
                                        @Nullable OnPermissionCallback callback) {
        // Under doNotAskAgain the system prompt will not appear again, so the settings page is the
        // only place left to grant the permissions.
        if (doNotAskAgain) {
            new XPopup.Builder(activity)
                    .dismissOnTouchOutside(false)
                    .asConfirm(activity.getString(R.string.tip), activity.getString(R.string.authrize_action),
                            activity.getString(R.string.cancle), activity.getString(R.string.sure), () -> {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(intent);
                            }, null, false)
                    .show();
        } else {
            Toaster.show(activity, activity.getString(R.string.authrize_action));
        }
        // Runs as soon as the dialog is shown, not after the user answers it, because show does
        // not wait for the user.
        if (callback != null) {
            callback.onDenied(deniedPermissions, doNotAskAgain);
        }
    }
}
