/*
 * Keeps one shared cache object per package name. It creates a ContextAppCache on the first
 * request for a name and returns that same object afterwards.
 */
package app.instance;

import android.content.Context;

import app.strings.ContextAppCache;

import java.util.HashMap;
import java.util.Map;

abstract public class BaseAppCache implements app.cache.AppCache {

    // One instance per package name, created on first request
    private static final Map instances = new HashMap();

    private static final Object lock = new Object();

    public static BaseAppCache getInstance(Context context)
    {
        // Prefers the application context so the cached object is tied to the app rather than the
        // caller; if that is null, the given context is used as is.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null)
        {
            context = applicationContext;
        }
        return getInstanceForPackage(context, context.getPackageName());
    }

    public static BaseAppCache getInstanceForPackage(Context context, String pkg)
    {
        BaseAppCache instance;
        // Lookup and insert happen under one lock, so concurrent first requests for a package
        // create a single instance. A context passed for a package that is already cached is
        // ignored.
        synchronized (lock) {
            instance = (BaseAppCache) instances.get(pkg);
            if (instance == null) {
                instance = new ContextAppCache(context, pkg);
                instances.put(pkg, instance);
            }
        }
        return instance;
    }
}
