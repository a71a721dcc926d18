/*
 * Keeps a flow, a result and label between resumptions. invokeSuspend stores the result, sets
 * label's sign bit and re-enters ViewUtilsKt.withLock with two nulls and itself.
 */
package app.listeners;

public final class FlowContinuation extends ga.c_2 {
    public Object result;

    public Qb.a_2 flow;

    public int label;

    public FlowContinuation(ea.d completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        result = ViewUtilsKt.withLock(null, null, this);
        return result;
    }
}
