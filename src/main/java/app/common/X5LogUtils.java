/*
 * Forwards messages to LogHelper only while a static flag, off by default, is enabled; logInfo
 * writes at verbose level, logWarn at debug level and logDebug at info level.
 */
package app.common;

import app.base.LogHelper;

public abstract class X5LogUtils {
    private static boolean enabled;

    public static void logInfo(String message) {
        if (enabled) {
            LogHelper.verbose("X5LogUtils", message);
        }
    }

    public static void logWarn(String message) {
        if (enabled) {
            LogHelper.debug("X5LogUtils", message);
        }
    }

    public static void logDebug(String message) {
        if (enabled) {
            LogHelper.info("X5LogUtils", message);
        }
    }


    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
