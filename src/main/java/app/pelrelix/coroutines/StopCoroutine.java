/*
 * Resume state for SmartPelreLixActivity.stop. invokeSuspend stores the resumed value, flags the
 * label and re-enters stop with a null first argument and itself, returning what stop returns.
 */
package app.pelrelix.coroutines;

import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity;

public final class StopCoroutine extends ga.c_2 {
    public Object result;
    public int label;

    public final SmartPelreLixActivity activity;

    public StopCoroutine(SmartPelreLixActivity smartPelreLixActivity, ga.c_2 continuation2) {
        super(continuation2);
        this.activity = smartPelreLixActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit flags a resumed continuation.
        this.label |= Integer.MIN_VALUE;
        return this.activity.stop(null, this);
    }
}
