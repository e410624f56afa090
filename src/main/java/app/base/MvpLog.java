/*
 * Sends non-empty messages to LogHelper.verbose under the given tag, or "MVPArms" for logMvp, only
 * while enabled is true.
 */
package app.base;

import android.text.TextUtils;

/**
 * MVPArms 的日志打印类
 */
public abstract class MvpLog {
    private static boolean enabled;

    public static void logMvp(String msg) {
        log("MVPArms", msg);
    }

    public static void log(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            LogHelper.verbose(tag, msg);
        }
    }
}
