/*
 * Resume state whose invokeSuspend stores the delivered result, flags the label and calls
 * com.bumptech.glide.d.L with itself, returning that call's result.
 */
package app.pelrelix.coroutines;

public final class DelayCoroutine extends ga.c_2 {
    public Object result;
    public int label;

    public DelayCoroutine(ea.d continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit flags a resumed continuation.
        this.label |= Integer.MIN_VALUE;
        return com.bumptech.glide.d.L(this);
    }
}
