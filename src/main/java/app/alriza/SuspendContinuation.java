/*
 * Suspension frame for AgtvProvider.addSavedDevice: the four local slots and localProvider keep
 * that method's working values across a suspension, and result receives the value it resumes with.
 */
package app.alriza;

import app.continuation.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public int resumeState;
    public Object localA;
    public Object localB;
    public Object localC;
    public Object localD;
    public AgtvProvider localProvider;
    public Object result;
    public final AgtvProvider provider;

    public SuspendContinuation(AgtvProvider agtvProvider, ContinuationImpl continuation) {
        super(continuation);
        this.provider = agtvProvider;
    }

    // Stores the resumed value, flags the call as a resumption and re-enters the suspending method
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Top bit set, lower bits kept: a resumeState of 2 becomes 0x80000002.
        this.resumeState |= Integer.MIN_VALUE;
        return this.provider.addSavedDevice(null, null, null, this);
    }
}
