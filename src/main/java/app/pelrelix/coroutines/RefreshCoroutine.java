/*
 * Resume state for SmartPelreLixActivity.prepareContent. invokeSuspend records the delivered
 * value, flags the label and re-enters prepareContent with itself.
 */
package app.pelrelix.coroutines;

import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity;

public final class RefreshCoroutine extends ga.c_2 {

    /**
     * Not assigned in this class; only code holding this object can set it.
     */
    public SmartPelreLixActivity savedActivity;
    public final SmartPelreLixActivity activity;
    public Object result;
    public int label;

    public RefreshCoroutine(SmartPelreLixActivity smartPelreLixActivity, ga.c_2 continuation2) {
        super(continuation2);
        this.activity = smartPelreLixActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit flags a resumed continuation.
        this.label |= Integer.MIN_VALUE;
        return this.activity.prepareContent(this);
    }
}
