/*
 * Operations shared by send and closed-channel nodes: probing and completing a resume, and
 * exposing a result.
 */
package app.channels;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;
import kotlinx.coroutines.internal.Symbol;

public interface SendOrClosed {

    void resumeSend(Object token);

    Symbol tryResumeReceive(Object otherOp, LockFreeLinkedListNode.PrepareOp op);

    Object getResult();
}
