/*
 * Suspension frame for BankRepository.sync that keeps a context, a Session, a fragment and extra
 * data across a suspension. Resuming stores the incoming value, sets the top bit of resumeState
 * and calls sync with two nulls and this frame.
 */
package actions;

import android.content.Context;

import ads2.BankRepository;

import app.continuation.ContinuationImpl;
import app.suspend.Continuation;
import app.sync.Session;

public final class SyncContinuation extends ContinuationImpl {
    public Context context;
    public Session session;
    public TouchPadFragment fragment;
    public Object data;
    public Object result;
    public int resumeState;

    public SyncContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return BankRepository.sync(null, null, this);
    }
}
