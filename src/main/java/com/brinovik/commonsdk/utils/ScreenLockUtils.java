package com.brinovik.commonsdk.utils;

import android.app.KeyguardManager;
import android.content.Context;

public abstract class ScreenLockUtils {

    /**
     * True when the device is protected by a PIN, pattern or password.
     */
    public static boolean isScreenLockSet(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isDeviceSecure();
    }
}
