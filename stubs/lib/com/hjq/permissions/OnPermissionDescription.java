// Stand-in for XXPermissions (com.hjq.permissions.OnPermissionDescription): explains permissions around a request.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface OnPermissionDescription {

    /**
     * Called before the system is asked; run continueRequest to ask, or breakRequest to give up.
     */
    default void askWhetherRequestPermission(Activity activity, List<String> requestPermissions,
                                             Runnable continueRequest, Runnable breakRequest) {
        continueRequest.run();
    }

    default void onRequestPermissionStart(Activity activity, List<String> requestPermissions) {
    }

    default void onRequestPermissionEnd(Activity activity, List<String> requestPermissions) {
    }
}
