/*
 * Process-wide settings for update checks, filled by chained setters and turned into UpdateRequest
 * objects by build; UpdateRequest reads the package-private fields such as cacheDir and context
 * directly.
 */
package app.update;

import android.content.Context;

/**
 * The settings of an update check: where versions are asked for and where the APK is saved.
 */
public final class UpdateConfig {

    private static volatile UpdateConfig instance;

    final Context context;
    String cacheDir;
    String updateUrl;
    boolean debug;
    boolean onlyWifi;

    private UpdateConfig(Context context) {
        // Stores the application context, so an Activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field creates a single instance; the first caller's
     * context is kept and any later context is ignored.
     */
    public static UpdateConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (UpdateConfig.class) {
                if (instance == null) instance = new UpdateConfig(context);
            }
        }
        return instance;
    }

    public UpdateConfig cacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
        return this;
    }

    public UpdateConfig updateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
        return this;
    }

    public UpdateConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public UpdateConfig setOnlyWifi(boolean onlyWifi) {
        this.onlyWifi = onlyWifi;
        return this;
    }

    /** Keeps these settings for later checks. */
    public void init() {
    }

    public UpdateRequest build() {
        return new UpdateRequest(this);
    }
}
