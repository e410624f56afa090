package app.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Every call goes straight to the context's PackageManager; nothing is cached here.
 */
public class PackageInfoReader {

    protected final Context context;

    public PackageInfoReader(Context context) {
        this.context = context;
    }

    /**
     * Gets the {@link ApplicationInfo} of the given package.
     *
     * @throws PackageManager.NameNotFoundException if the package is not found
     */
    public ApplicationInfo getApplicationInfo2(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }
    
    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        // Fetches the application info with flags 0, then its label; a missing package throws
        // NameNotFoundException instead of returning null.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }
    
    /**
     * Gets the {@link PackageInfo} of the given package.
     *
     * @throws PackageManager.NameNotFoundException if the package is not found
     */
    public PackageInfo getPackageInfo2(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
