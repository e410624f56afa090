/*
 * AbstractChannel subclass with C and D true and p and q false, whose s override retries until it
 * can report OFFER_SUCCESS or return a ClosedChannel.
 */
package app.channels;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.AbstractChannel;

public class UnlimitedChannel extends AbstractChannel {

    public UnlimitedChannel(Function1 onUndeliveredElement) {
        super(onUndeliveredElement);
    }

    @Override
    protected final boolean C() {
        return true;
    }

    @Override
    protected final boolean D() {
        return true;
    }

    @Override
    protected final boolean p() {
        return false;
    }

    @Override
    protected final boolean q() {
        return false;
    }

    @Override
    protected Object s(Object element) {
        Object token;

        while (true) {
            token = super.s(element);

            if (token == ChannelSentinels.OFFER_SUCCESS) {
                return ChannelSentinels.OFFER_SUCCESS;
            }

            // Any result other than the two offer symbols or a ClosedChannel throws
            // IllegalStateException.
            if (token != ChannelSentinels.OFFER_FAILED) {
                if (token instanceof ClosedChannel) {
                    return token;
                } else {
                    throw new IllegalStateException("Invalid offerInternal result " + token);
                }
            }

            // On OFFER_FAILED the element goes to u: null counts as success, a ClosedChannel is
            // returned, and any other value restarts the loop with super.s.
            token = u(element);

            if (token != null) {
                if (token instanceof ClosedChannel) {
                    return token;
                }
            } else {
                return ChannelSentinels.OFFER_SUCCESS;
            }
        }
    }
}
