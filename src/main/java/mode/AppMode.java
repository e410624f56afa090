package mode;

/**
 * How this build finds its server.
 */
public final class AppMode {

    /** A fixed-host build reads its menus from one fixed address; this build uses the chosen server. */
    private static final boolean FIXED_HOST = false;

    private AppMode() {
    }

    public static boolean isFixedHost() {
        return FIXED_HOST;
    }
}
