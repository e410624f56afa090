/*
 * Defines a closed set of five immutable display modes, each a numeric code with enabled and
 * secure flags; the private constructor allows no other instances.
 */
package config.mode;

public class DisplayMode {
    public final int code;

    public final boolean enabled;

    public final boolean secure;

    private DisplayMode(int code, boolean enabled, boolean secure) {
        this.code = code;
        this.enabled = enabled;
        this.secure = secure;
    }

    public static final DisplayMode MODE_DEFAULT =
            new DisplayMode(0, true, false);

    /**
     * The only mode with secure set.
     */
    public static final DisplayMode MODE_OVERLAY =
            new DisplayMode(1, true, true);

    /**
     * The only mode with enabled false.
     */
    public static final DisplayMode MODE_NONE =
            new DisplayMode(2, false, false);

    public static final DisplayMode MODE_LEGACY =
            new DisplayMode(3, true, false);

    public static final DisplayMode MODE_FALLBACK =
            new DisplayMode(4, true, false);

    /**
     * Ordered by code, so VALUES[code] returns the mode for codes 0 to 4.
     */
    public static final DisplayMode[] VALUES = new DisplayMode[]{
            MODE_DEFAULT,
            MODE_OVERLAY,
            MODE_NONE,
            MODE_LEGACY,
            MODE_FALLBACK
    };
}
