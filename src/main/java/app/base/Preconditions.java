/*
 * Null and state checks that throw NullPointerException or IllegalStateException, with messages
 * built by a small "%s" formatter that runs only when a check fails.
 */
package app.base;

public abstract class Preconditions {

    public static Object requireNonNull(Object obj) {
        if (null == obj) throw new NullPointerException();
        return obj;
    }

    public static Object requireNonNullWithMessage(Object obj, Object message) {
        if (null == obj) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    public static Object requireNonNullFormat(Object obj,String text, Object ...args){
        if (null == obj) {
            throw new NullPointerException(format(text,args));
        }
        return obj;

    }

    
    /**
     * Fills each "%s" in turn with the next argument; unused placeholders stay literal and surplus
     * arguments go in brackets, e.g. ("a %s b %s", 1) gives "a 1 b %s" and ("x %s", 1, 2, 3) gives
     * "x 1 [2, 3]".
     */
    static String format(String template, Object... args) {
        template = String.valueOf(template); // null -> "null"

        // start substituting the arguments into the '%s' placeholders
        StringBuilder builder = new StringBuilder(
                template.length() + 16 * args.length);
        // templateStart marks the end of the last consumed placeholder; i is the index of the next
        // argument.
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template.substring(templateStart, placeholderStart));
            builder.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        // Copies the text after the last filled placeholder, including any unfilled "%s".
        builder.append(template.substring(templateStart));

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }

        return builder.toString();
    }

    public static void checkState(boolean expression, String message,Object ...args) {
        if (!expression) {
            throw new IllegalStateException(format(message,args));
        }
    }
}
