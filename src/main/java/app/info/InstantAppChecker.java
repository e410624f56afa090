/*
 * Reports whether the app runs as an instant app. It caches one answer per application context in
 * two static fields, guarded by the class lock. On Android O and later it asks the package
 * manager; on older versions it probes the class loader for an instant-apps runtime class.
 */
package app.info;

import android.content.Context;

import platform.SdkVersion;

/**
 * This is a Instant app checker tool class.
 */
public abstract class InstantAppChecker {
    private static Boolean cachedInstantApp = null;
    private static Context appContext = null;
    
    public synchronized static boolean isInstantApp2(Context context) {
        Context appContextTemp = context.getApplicationContext();
        // A different application context makes the cached answer stale, so the check runs again
        // and replaces both fields.
        if (appContext != null && cachedInstantApp != null && appContext == appContextTemp)
                return cachedInstantApp;
        
        cachedInstantApp = null;
        if(SdkVersion.isAtLeastO()) {
            cachedInstantApp = appContextTemp.getPackageManager().isInstantApp();
        } else {
            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = true;
            } catch (ClassNotFoundException e) {
                cachedInstantApp = false;
            }
        }
        appContext = appContextTemp;
        return cachedInstantApp;
    }
}
