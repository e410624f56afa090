/*
 * Receiving side of a channel: a non-suspending poll and a continuation-based receive.
 */
package app.channels;

import app.util.coroutines.ContinuationRef;

public interface ChannelReceiver {

    Object pollOrNull();

    Object receive(ContinuationRef cont);

}
