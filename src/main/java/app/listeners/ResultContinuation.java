/*
 * Stores the delivered result, sets the sign bit of label and re-enters ViewUtilsKt.safeSend with
 * two null arguments and this object.
 */
package app.listeners;

public final class ResultContinuation extends ga.c_2 {
    public Object result;

    public int label;

    public ResultContinuation(ea.d completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        result = ViewUtilsKt.safeSend(null, null, this);
        return result;
    }
}
