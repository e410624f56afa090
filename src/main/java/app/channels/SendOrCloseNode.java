/*
 * Linked-list node base for queued sends and closed markers; onCancelled does nothing unless
 * overridden, as SendWithUndeliveredHandler does.
 */
package app.channels;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import kotlinx.coroutines.internal.Symbol;

public abstract class SendOrCloseNode extends LockFreeLinkedListNode {

    public abstract Object getElement();

    public abstract Symbol tryResumeSend(LockFreeLinkedListNode.PrepareOp op);

    public abstract void completeResumeReceive();

    public void onCancelled() {
    }

}
