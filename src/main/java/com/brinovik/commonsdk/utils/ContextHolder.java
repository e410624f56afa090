/*
 * Holds one process-wide application Context in a static field, set by init or setContext (both
 * store the same application context), and reads string resources through it.
 */
package com.brinovik.commonsdk.utils;

import android.content.Context;

public abstract class ContextHolder {

    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public static String getString2(int resId) {
        // Uses the stored context directly, so init or setContext must have run before this is
        // called.
        return getContext().getResources().getString(resId);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
