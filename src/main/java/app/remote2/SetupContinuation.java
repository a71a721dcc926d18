/*
 * Saved state for a suspended RemoteInputDelegate.prepare call, with a context field kept across
 * the suspension. Resuming stores the result and calls prepare again.
 */
package app.remote2;

import android.content.Context;

import app.coroutines.Continuation2;

public final class SetupContinuation extends Continuation2 {
    public Context context;
    public Object result;
    public int label;
    public final RemoteInputDelegate owner;

    public SetupContinuation(RemoteInputDelegate owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override // app.coroutines.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the frame as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // The first argument is null on resume; the call gets this frame, which has a context
        // field.
        return this.owner.prepare(null, this);
    }
}
