/*
 * Sends warning messages to the Android log only after setDebug turns on a static switch that
 * starts off; debug accepts messages and discards them.
 */
package app.autosize.util;

import android.util.Log;

public abstract class AutoSizeLog {
    private static boolean IS_ENABLED = false;

    public static void debug(String msg) {
    }

    public static void setDebug(boolean enabled) {
        IS_ENABLED = enabled;
    }

    public static void w(String msg) {
        if (IS_ENABLED) {
            Log.w("AndroidAutoSize", msg);
        }
    }
}
