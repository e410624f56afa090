/*
 * Queued send holding an element and the sender's ResumeHandle: tryResumeSend tries to resume the
 * sender with Unit, and completeResumeReceive completes that resume with RESUME_TOKEN.
 */
package app.channels;

import app.coroutines.DebugStrings;
import app.coroutines.ResumeHandle;
import app.coroutines.ResumeTokens;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import kotlinx.coroutines.internal.Symbol;

import app.util.kotlin.UnitValue;

public class SendWithCallback extends SendOrCloseNode {

    private final Object element;
    public final ResumeHandle continuation;

    public SendWithCallback(Object element, ResumeHandle cont) {
        super();
        this.element = element;
        this.continuation = cont;
    }

    @Override
    public Object getElement() {
        return element;
    }

    @Override
    public void completeResumeReceive() {
        continuation.completeResume(ResumeTokens.RESUME_TOKEN);
    }

    @Override
    public Symbol tryResumeSend(LockFreeLinkedListNode.PrepareOp idempotent) {
        // The prepare op's descriptor, if any, goes to tryResume; a null token means no resume
        // took place and null is returned.
        Object token = continuation.tryResume(UnitValue.INSTANCE, idempotent != null ? idempotent.desc : null);
        if (token == null) return null;
        // finishPrepare is called only after tryResume has produced a token.
        if (idempotent != null) idempotent.finishPrepare();
        return ResumeTokens.RESUME_TOKEN;
    }

    @Override
    public String toString() {
        return DebugStrings.simpleClassName(this) + '@' + DebugStrings.hexAddress(this) + '(' + getElement() + ')';
    }
}
