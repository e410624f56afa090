/*
 * Fills XXPermissions' description hooks with no prompt of its own: a request always proceeds at
 * once, and the start and end notifications do nothing.
 */
package com.brinovik.commonsdk.permission;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionDescription;

import java.util.List;

/**
 * Description hooks of an XXPermissions request: the request goes ahead without an extra prompt.
 */
public class PermissionDescription implements OnPermissionDescription {

    @Override
    public void askWhetherRequestPermission(@NonNull Activity activity, @NonNull List<String> requestPermissions,
                                            @NonNull Runnable continueRequestRunnable,
                                            @NonNull Runnable breakRequestRunnable) {
        // Runs the continue callback right away, so breakRequestRunnable is never run and a
        // request cannot be stopped at this step.
        continueRequestRunnable.run();
    }

    @Override
    public void onRequestPermissionStart(@NonNull Activity activity, @NonNull List<String> requestPermissions) {
    }

    @Override
    public void onRequestPermissionEnd(@NonNull Activity activity, @NonNull List<String> requestPermissions) {
    }
}
