/*
 * Saved state for a suspended RemoteController.fetchList call, with a list field kept across the
 * suspension. Resuming stores the result and calls fetchList again with this frame.
 */
package app.remote2;

import app.coroutines.Continuation2;

import java.util.ArrayList;

public final class ListContinuation extends Continuation2 {
    public ArrayList items;
    public Object result;
    public int label;
    public final RemoteController owner;

    public ListContinuation(RemoteController owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override // app.coroutines.Continuation2
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the frame as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // Passing this frame lets fetchList continue from the stored label and result instead of
        // starting over.
        return RemoteController.fetchList(this.owner, this);
    }
}
