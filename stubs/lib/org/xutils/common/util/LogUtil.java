// Stand-in for xUtils (org.xutils): log helper that tags each line with the calling class, method and line.
package org.xutils.common.util;

import android.util.Log;

public class LogUtil {

    public static void e(String content, Throwable tr) {
        Log.e(callerTag(), content, tr);
    }

    private static String callerTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }
}
