/*
 * Sets or clears the badge count on the launcher icon through the push SDK's PushManager
 * singleton.
 */
package com.brinovik.module_hybird.utils;

import android.content.Context;

import com.igexin.sdk.PushManager;

/**
 * Describe 快捷方式
 */
public class AppShortCutUtil {
    /**
     * 给桌面icon设置角标
     */
    public static boolean setCount(Context context, int count) {
        return PushManager.getInstance().setBadgeNum(context, count);
    }

    /**
     * 给桌面icon清除角标
     */
    public static  void clearBadge(Context context) {
        // Clearing sets the count to 0, and unlike setCount the result is discarded.
        PushManager.getInstance().setBadgeNum(context, 0);
    }
}
