// Stand-in for XXPermissions (com.hjq.permissions.OnPermissionCallback): the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * The granted permissions; allGranted tells whether these are all that were asked for.
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * The denied permissions; doNotAskAgain tells whether one of them may no longer be asked for.
     */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
