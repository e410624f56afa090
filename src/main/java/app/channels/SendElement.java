/*
 * Base list node for pending sends: its default result is OFFER_SUCCESS, it offers no
 * undelivered-element handler unless overridden, and subclasses must handle a closed channel.
 */
package app.channels;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import kotlinx.coroutines.internal.Symbol;

public abstract class SendElement extends LockFreeLinkedListNode implements SendOrClosed {

    @Override
    public Symbol getResult() {
        return ChannelSentinels.OFFER_SUCCESS;
    }

    public Function1 getOnUndeliveredElement(Object obj) {
        return null;
    }

    public abstract void resumeSendClosed(ClosedChannel closed);
}
