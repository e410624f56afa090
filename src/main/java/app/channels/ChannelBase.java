/*
 * Channel close and send operations, with a static helper that fills in the default close argument
 * and then calls the channel's own close.
 */
package app.channels;

import app.util.coroutines.ContinuationRef;

public interface ChannelBase {

    boolean close(Throwable cause);

    Object send(Object element, ContinuationRef cont);

    public abstract class CloseDefaults {
        public static boolean closeWithDefaults(ChannelBase channel, Throwable cause, int mask, Object marker) {
            // Bit 1 set in mask drops any passed cause, so close gets null.
            if ((mask & 1) != 0) {
                cause = null;
            }

            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            } else {
                return channel.close(cause);
            }
        }
    }
}
