/*
 * AbstractChannel subclass whose four boolean hooks C, D, p and q all return true;
 * UnlimitedChannel returns false from p and q instead.
 */
package app.channels;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.AbstractChannel;

public class RendezvousChannel extends AbstractChannel {

    public RendezvousChannel(Function1 onUndeliveredElement) {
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
        return true;
    }

    @Override
    protected final boolean q() {
        return true;
    }
}
