/*
 * Builds the two confirm dialogs a permission flow shows after a denial. The first dialog's
 * positive button calls back into the owning PermissionX to request the listed permissions again.
 * The second dialog's positive button opens this app's system settings page. Both are modal and
 * use the activity held from construction.
 */
package com.brinovik.commonsdk.permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.XPopup;

import java.util.List;

/**
 * Dialogs offered to the explain and forward-to-settings callbacks of a {@link PermissionX}
 * request.
 */
public class ExplainScope {
    private final PermissionX permissionX;
    private final FragmentActivity activity;

    /**
     * Package-private, so only code in this package, such as PermissionX, creates scopes.
     */
    ExplainScope(PermissionX permissionX, FragmentActivity activity) {
        this.permissionX = permissionX;
        this.activity = activity;
    }

    /**
     * Shows the reason; the positive button asks for the permissions again.
     */
    public void showRequestReasonDialog(@NonNull List<String> permissions, String message,
                                        String positiveText, String negativeText) {
        // Neither an outside tap nor the back key closes the dialog, so the user must pick a
        // button; the negative button has no listener and only closes it.
        new XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asConfirm(null, message, negativeText, positiveText,
                        () -> permissionX.requestAgain(permissions), null, false)
                .show();
    }

    /**
     * Shows the message; the positive button opens the app's settings page.
     */
    public void showForwardToSettingsDialog(@NonNull List<String> permissions, String message,
                                            String positiveText, String negativeText) {
        new XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asConfirm(null, message, negativeText, positiveText, () -> {
                    // The package: URI points the details page at this app, where the user can
                    // grant permissions by hand; nothing here checks the result when they return.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                }, null, false)
                .show();
    }
}
