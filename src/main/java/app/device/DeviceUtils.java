package app.device;

/**
 * What this device and build support, from the brand configuration.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** A TV has no camera or fingerprint sensor for face or fingerprint login. */
    public static boolean isFastLoginDisabled() {
        return app.brand.DeviceUtils.isTvBrand();
    }

    /** Passwords are sent encrypted by this build. */
    public static boolean isEncryptionSkipped() {
        return false;
    }

    /** A page may colour the status bar only where the brand shows one. */
    public static boolean isImmersiveSupported() {
        return app.brand.DeviceUtils.isShowStatusBar();
    }

    /** Pages load their requests themselves; the app's proxy mode is off in this build. */
    public static boolean isProxyEnabled() {
        return false;
    }
}
