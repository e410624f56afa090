/*
 * Node that stands for a closed channel: it carries the close cause and returns itself as both
 * element and result, so callers can spot closure with instanceof ClosedChannel, as
 * UnlimitedChannel does.
 */
package app.channels;

import app.coroutines.DebugStrings;
import app.coroutines.ResumeTokens;

import kotlinx.coroutines.channels.ClosedReceiveChannelException;
import kotlinx.coroutines.channels.ClosedSendChannelException;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import kotlinx.coroutines.internal.Symbol;

public final class ClosedChannel extends SendOrCloseNode implements SendOrClosed {

    /**
     * May be null when the channel closed without a cause; the exception getters then build a
     * default exception.
     */
    public final Throwable cause;

    public ClosedChannel(Throwable cause) {
        super();
        this.cause = cause;
    }

    @Override
    public ClosedChannel getElement() {
        return this;
    }

    public final Throwable getReceiveException() {
        Throwable cause = this.cause;
        // With a null cause a new ClosedReceiveChannelException is created on every call.
        return cause != null ? cause : new ClosedReceiveChannelException("Channel was closed");
    }

    public final Throwable getSendException() {
        Throwable cause = this.cause;
        return cause != null ? cause : new ClosedSendChannelException("Channel was closed");
    }

    @Override
    public void resumeSend(Object token) {
    }

    @Override
    public Symbol tryResumeReceive(Object otherOp, LockFreeLinkedListNode.PrepareOp op) {
        // Returns RESUME_TOKEN without any check; resumeSend and completeResumeReceive do nothing.
        return ResumeTokens.RESUME_TOKEN;
    }

    @Override
    public Symbol tryResumeSend(LockFreeLinkedListNode.PrepareOp op) {
        return ResumeTokens.RESUME_TOKEN;
    }

    @Override
    public void completeResumeReceive() {
    }

    @Override
    public ClosedChannel getResult() {
        return this;
    }

    @Override
    public String toString() {
        return "Closed@" + DebugStrings.hexAddress(this) + '[' + cause + ']';
    }
}
