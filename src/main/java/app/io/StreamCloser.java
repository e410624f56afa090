/*
 * Closes a possibly null Closeable so it can be used from a finally block. A close failure either
 * propagates or is attached to an exception already in flight.
 */
package app.io;

import app.util.kotlin.SuppressedHelper;

import java.io.Closeable;

public abstract class StreamCloser {

    public static final void closeAndSuppress(Closeable $this$closeAndSuppress, Throwable cause) {
        try {
            if ($this$closeAndSuppress != null) {
                // With no pending cause, a close exception reaches the caller, checked ones
                // included.
                if (cause == null) {
                    $this$closeAndSuppress.close();
                    return;
                }

                try {
                    $this$closeAndSuppress.close();
                } catch (Throwable suppressed) {
                    // With a pending cause, a close failure is recorded on that cause instead of
                    // replacing it.
                    SuppressedHelper.addSuppressed(cause, suppressed);
                }

            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable leaves unchanged while
        // callers need not declare it.
        throw (T) thrown;
    }
}
