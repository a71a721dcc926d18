/*
 * Resume state for SmartPelreLixActivity.checkCanShowAds. invokeSuspend keeps the value it was
 * resumed with, flags the label and calls checkCanShowAds again with itself, forwarding that
 * call's result to its caller.
 */
package app.pelrelix.coroutines;

import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity;

public final class StartCoroutine extends ga.c_2 {
    public Object result;
    public int label;

    public final SmartPelreLixActivity activity;

    public StartCoroutine(SmartPelreLixActivity smartPelreLixActivity, ga.c_2 continuation2) {
        super(continuation2);
        this.activity = smartPelreLixActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit flags a resumed continuation.
        this.label |= Integer.MIN_VALUE;
        return this.activity.checkCanShowAds(this);
    }
}
