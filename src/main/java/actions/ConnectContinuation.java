/*
 * Suspension frame for TouchPadInstructionsKt.showInstructions that keeps a fragment, a context
 * and the last result across a suspension.
 */
package actions;

import android.content.Context;

import app.continuation.ContinuationImpl;
import app.suspend.Continuation;

public final class ConnectContinuation extends ContinuationImpl {
    public TouchPadFragment fragment;
    public Context context;
    public Object result;
    public int resumeState;

    public ConnectContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit and keeps the rest, so a resumeState of 1 becomes 0x80000001.
        this.resumeState |= Integer.MIN_VALUE;
        return TouchPadInstructionsKt.showInstructions(null, this);
    }
}
