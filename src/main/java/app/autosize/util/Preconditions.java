/*
 * Static checks that throw when a condition is false or a reference is null, using String.valueOf
 * of the message object as the exception text, plus a helper that fetches the current and main
 * loopers.
 */
package app.autosize.util;

import android.os.Looper;

public abstract class Preconditions {
    public static void initLooper() {
        Looper.myLooper();
        Looper.getMainLooper();
    }

    public static void checkArgument(boolean expression, Object msgTemplate) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(msgTemplate));
        }
    }

    public static Object checkNotNull(Object obj, Object msgTemplate) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(msgTemplate));
        }
        // Returns the same reference, so the check can sit inline in an assignment.
        return obj;
    }
}
