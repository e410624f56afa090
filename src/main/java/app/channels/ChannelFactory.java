/*
 * Picks a channel class from a capacity code and an overflow policy; the second entry point first
 * replaces masked arguments with defaults and then calls the first.
 */
package app.channels;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.BufferOverflow;

public abstract class ChannelFactory {

   public static final Channels createChannel(int capacity, BufferOverflow onBufferOverflow, Function1 onUndeliveredElement) {
      if (capacity != -2) {
         if (capacity != -1) {
            if (capacity != 0) {
               if (capacity != Integer.MAX_VALUE) {
                  // Capacity 1 with DROP_OLDEST gets ConflatedChannel, the same class -1 gives;
                  // Integer.MAX_VALUE gets UnlimitedChannel.
                  if (capacity == 1 && onBufferOverflow == BufferOverflow.DROP_OLDEST) {
                     return new ConflatedChannel(onUndeliveredElement);
                  } else {
                     return new BufferedChannel(capacity, onBufferOverflow, onUndeliveredElement);
                  }
               } else {
                  return new UnlimitedChannel(onUndeliveredElement);
               }
            } else {
               // Capacity 0 with SUSPEND gives RendezvousChannel; with any other policy it becomes
               // a one-slot BufferedChannel.
               return onBufferOverflow == BufferOverflow.SUSPEND ? new RendezvousChannel(onUndeliveredElement) : new BufferedChannel(1, onBufferOverflow, onUndeliveredElement);
            }
         } else if (onBufferOverflow != BufferOverflow.SUSPEND) {
            throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
         } else {
            return new ConflatedChannel(onUndeliveredElement);
         }
      } else {
         // For -2 the size is the configured default buffer under SUSPEND and 1 otherwise, e.g.
         // (-2, DROP_OLDEST) gives BufferedChannel(1, ...).
         capacity = onBufferOverflow == BufferOverflow.SUSPEND ? Channels.BUFFER_DEFAULTS.getDefaultBuffer() : 1;
         return new BufferedChannel(capacity, onBufferOverflow, onUndeliveredElement);
      }
   }

   public static Channels createChannel$default(int capacity, BufferOverflow onBufferOverflow, Function1 onUndeliveredElement, int mask, Object marker) {
      // Bits 1, 2 and 4 reset capacity to 0, policy to SUSPEND and the handler to null, so an
      // all-default call returns RendezvousChannel; marker is not read.
      if ((mask & 1) != 0) {
         capacity = 0;
      }

      if ((mask & 2) != 0) {
         onBufferOverflow = BufferOverflow.SUSPEND;
      }

      if ((mask & 4) != 0) {
         onUndeliveredElement = null;
      }

      return createChannel(capacity, onBufferOverflow, onUndeliveredElement);
   }
}
