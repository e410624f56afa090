/*
 * Static logging switch for update code: a shared Logger, tag, enabled flag and minimum level
 * decide whether info, debug, error and errorThrowable forward anything. Nothing is output until
 * enableWithTag or enableDefault turns logging on.
 */
package xupdate.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * XUpdate log
 */
public abstract class XUpdateLog {
    private static Logger logger = new LogcatLogger();

    private static String tag = "[XUpdate]";

    private static boolean enabled = false;

    // 10 高于所有日志级别，即不输出
    private static int level = 10;

    /**
     * A non-empty tag turns logging on with level 0, so every Android level (VERBOSE 2 through
     * ASSERT 7) passes; an empty or null tag switches logging off and restores level 10.
     */
    public static void enableWithTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            setEnabled(true);
            setLevel(0);
            setTag(tag);
        } else {
            setEnabled(false);
            setLevel(10);
            setTag("");
        }
    }

    public static void enableDefault(boolean enabled) {
        if (enabled) {
            enableWithTag("[XUpdate]");
        } else {
            enableWithTag("");
        }
    }

    public static void info(String message) {
        if (isLoggable(Log.INFO)) {
            logger.log(Log.INFO, tag, message, null);
        }
    }

    public static void debug(String message) {
        if (isLoggable(Log.DEBUG)) {
            logger.log(Log.DEBUG, tag, message, null);
        }
    }

    public static void error(String message) {
        if (isLoggable(Log.ERROR)) {
            logger.log(Log.ERROR, tag, message, null);
        }
    }

    public static void errorThrowable(Throwable t) {
        if (isLoggable(Log.ERROR)) {
            logger.log(Log.ERROR, tag, null, t);
        }
    }

    /**
     * Example: after setLevel(Log.ERROR), which is 6, debug (3) and info (4) fail the >= test
     * while error passes.
     */
    private static boolean isLoggable(int msgLevel) {
        return logger != null && enabled && msgLevel >= level;
    }

    public static void setEnabled(boolean enabled) {
        XUpdateLog.enabled = enabled;
    }

    public static void setLevel(int level) {
        XUpdateLog.level = level;
    }

    public static void setTag(String tag) {
        XUpdateLog.tag = tag;
    }
}
