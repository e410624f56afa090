/*
 * Probes the classpath once, when this class is initialised, for several optional libraries and
 * stores each result in a public boolean.
 */
package app.torrirex;

public abstract class LibraryDetector {
    public static final boolean hasAutoLayout = isClassPresent("com.zhy.autolayout.AutoLayoutInfo");
    public static final boolean hasSnackbar = isClassPresent("com.google.android.material.snackbar.Snackbar");
    public static final boolean hasGlide = isClassPresent("com.bumptech.glide.Glide");
    public static final boolean hasSimpleEventBus = isClassPresent("org.simple.eventbus.EventBus");
    public static final boolean hasGreenrobotEventBus = isClassPresent("org.greenrobot.eventbus.EventBus");
    /**
     * Class.forName also initialises a found class; errors other than ClassNotFoundException
     * propagate and fail this class's initialisation.
     */
    private static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
