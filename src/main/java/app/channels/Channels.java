/*
 * Full channel type joining send, close and receive, carrying the default buffer size used for the
 * BufferedChannel case in ChannelFactory.
 */
package app.channels;

import kotlinx.coroutines.internal.SystemPropsKt;

public interface Channels extends ChannelBase, ChannelReceiver {

   BufferDefaults BUFFER_DEFAULTS = BufferDefaults.INSTANCE;

   final class BufferDefaults {

      static final BufferDefaults INSTANCE = new BufferDefaults();

      /**
       * Read once from a system property, default 64, bounded from 1 to Integer.MAX_VALUE - 1.
       */
      private static final int DEFAULT_BUFFER = SystemPropsKt.systemProp("kotlinx.coroutines.channels.defaultBuffer", 64, 1, 2147483646);

      private BufferDefaults() {
      }

      public final int getDefaultBuffer() {
         return DEFAULT_BUFFER;
      }
   }
}
