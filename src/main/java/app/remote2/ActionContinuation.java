/*
 * Saved state for a suspended call to ComponentHelper.execute. Resuming stores the result and
 * calls execute again with this same frame.
 */
package app.remote2;

import app.coroutines.Continuation2;
import app.util2.ComponentHelper;

public final class ActionContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final ComponentHelper owner;

    public ActionContinuation(ComponentHelper owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override // app.coroutines.Continuation2
    public final Object invokeSuspend(Object obj) {
        // The result is stored before re-entry so the resumed call can read it from this frame.
        this.result = obj;
        // marks the frame as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}
