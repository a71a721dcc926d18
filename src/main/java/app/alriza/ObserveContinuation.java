/*
 * Suspension frame for AgtvProvider.fetchDetails, bound to one provider; resuming stores the
 * incoming value, sets the top bit of resumeState and calls fetchDetails with null and this frame.
 */
package app.alriza;

import app.continuation.ContinuationImpl;
import app.suspend.Continuation;

public final class ObserveContinuation extends ContinuationImpl {
    public Object result;
    public int resumeState;
    public final AgtvProvider provider;

    public ObserveContinuation(AgtvProvider agtvProvider, Continuation continuation) {
        super(continuation);
        this.provider = agtvProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.provider.fetchDetails(null, this);
    }
}
