/*
 * Static logging entry points that discard their input: every log method returns 0 and isLoggable
 * returns false.
 */
package app.base;

public abstract class LogHelper {
    public static int verbose(String tag, String msg) {
        return 0;
    }

    /**
     * Logger reads this once to set its enabled flag, so Logger's gated methods stay silent.
     */
    public static boolean isLoggable() {
        return false;
    }

    public static int warning(String tag, String msg) {
        return 0;
    }

    public static int warningWithCause(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static int debug(String tag, String msg) {
        return 0;
    }

    public static int logError(String tag, Throwable tr) {
        return 0;
    }

    public static int errorWithCause(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static int info(String tag, String msg) {
        return 0;
    }
}
