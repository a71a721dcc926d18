/*
 * Saved state for a suspended RemoteController.transmitIrPattern call, with fields for a context
 * and an input id. Resuming calls transmitIrPattern again with this frame.
 */
package app.remote2;

import android.content.Context;

import app.coroutines.Continuation2;

public final class ContextContinuation extends Continuation2 {
    public Context context;
    public String inputId;
    public Object result;
    public int label;
    public final RemoteController owner;

    public ContextContinuation(RemoteController owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override // app.coroutines.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the frame as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // The context and id arguments are passed as null here; the resumed call gets this frame,
        // which has fields for those values.
        return RemoteController.transmitIrPattern(this.owner, null, null, this);
    }
}
