/*
 * Hands out one shared PackageInfoReader, created lazily on the first call and bound to the
 * application context when there is one. Later calls ignore their context argument.
 */
package app.info;

import android.content.Context;

/**
 * This is a application info provider tool class.
 */
public class PackageInfoProvider {
    static private PackageInfoProvider INSTANCE = new PackageInfoProvider();
    private PackageInfoReader reader = null;

    public static PackageInfoReader getPackageInfoReader(Context context) {
        return INSTANCE.createReader(context);
    }

    public final synchronized PackageInfoReader createReader(Context context) {
        if(reader == null) {
            // Falls back to the given context when it has no application context.
            if(context.getApplicationContext() != null) {
                context = context.getApplicationContext();
            }
            reader = new PackageInfoReader(context);
        }
        return reader;
    }
}
