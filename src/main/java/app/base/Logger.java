/*
 * Fans log calls out to every LogTree in the volatile trees array through one internal forest
 * tree. The static debug, info, warning and error methods forward only when enabled, which is read
 * once from LogHelper.isLoggable() at class load. tag() is not gated and stores a per-thread tag
 * in each tree before returning forest.
 */
package app.base;

import java.util.ArrayList;
import java.util.List;

public abstract class Logger {
    /**
     * Fixed when the class initializes; later results from LogHelper are not seen.
     */
    private static final boolean enabled = LogHelper.isLoggable();

    public static void debug(String message, Object... args) {
        if (enabled) {
            forest.debug(message, args);
        }
    }

    public static void info(String message, Object... args) {
        if (enabled) {
            forest.info(message, args);
        }
    }

    /**
     * Set a tag on every tree for the current thread.
     */
    public static LogTree tag(String tag) {
        // The tag goes into each tree's ThreadLocal, so it applies only to the calling thread; a
        // call chained on the returned forest, such as tag("x").debug(...), skips the enabled
        // check.
        for (LogTree tree : trees) {
            tree.tagHolder.set(tag);
        }
        return forest;
    }

    public static void warning(String message, Object... args) {
        if (enabled) {
            forest.warning(message, args);
        }
    }

    public static void error(Throwable t) {
        if (enabled) {
            forest.error(t);
        }
    }


    private static final LogTree[] EMPTY_TREES = new LogTree[0];
    private static final List<LogTree> treeList = new ArrayList<>();
    /**
     * Each method loops over the current trees array, so with the initial empty array every call
     * does nothing.
     */
    private static final LogTree forest = new LogTree() {



        @Override
        public void verbose(String message, Object... args) {
            for (LogTree tree : trees) {
                tree.verbose(message, args);
            }
        }

        @Override
        public void debug(String message, Object... args) {
            for (LogTree tree : trees) {
                tree.debug(message, args);
            }
        }

        @Override
        public void info(String message, Object... args) {
            for (LogTree tree : trees) {
                tree.info(message, args);
            }
        }

        @Override
        public void warning(String message, Object... args) {
            for (LogTree tree : trees) {
                tree.warning(message, args);
            }
        }

        @Override
        public void error(Throwable t) {
            for (LogTree tree : trees) {
                tree.error(t);
            }
        }
    };

    public static abstract class LogTree {
        final ThreadLocal<String> tagHolder = new ThreadLocal<>();

        public abstract void verbose(String message, Object... args);

        public abstract void debug(String message, Object... args);

        public abstract void info(String message, Object... args);

        public abstract void warning(String message, Object... args);

        public abstract void error(Throwable t);
    }

    /**
     * volatile so any thread's next loop sees the latest array reference assigned here.
     */
    static volatile LogTree[] trees = EMPTY_TREES;

}
