/*
 * Suspension frame for AgtvProvider.performAction, bound to one provider; resuming stores the
 * incoming value, sets the top bit of resumeState and calls performAction again with this frame.
 */
package app.alriza;

import app.continuation.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public Object result;
    public int resumeState;
    public final AgtvProvider provider;

    public CollectContinuation(AgtvProvider agtvProvider, ContinuationImpl continuation) {
        super(continuation);
        this.provider = agtvProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.provider.performAction(this);
    }
}
