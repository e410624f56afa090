/*
 * Send node that also owns an undelivered-element handler, passing the handler, the element and
 * the sender's context to OnUndeliveredElementKt.b from onCancelled.
 */
package app.channels;

import app.coroutines.ResumeHandle;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.internal.OnUndeliveredElementKt;

public final class SendWithUndeliveredHandler extends SendWithCallback {

    public final Function1 onUndeliveredElement;

    public SendWithUndeliveredHandler(Object element, ResumeHandle cont, Function1 handler) {
        super(element, cont);
        this.onUndeliveredElement = handler;
    }

    // once the node is actually removed, the element is handed to the undelivered-element handler
    @Override
    public boolean r() {
        boolean r = super.r();
        // When super.r() returns false, onCancelled is skipped and false goes back unchanged.
        if (r) {
            onCancelled();
        }
        return r;
    }

    @Override
    public void onCancelled() {
        OnUndeliveredElementKt.b(onUndeliveredElement, getElement(), continuation.getContext());
    }
}
