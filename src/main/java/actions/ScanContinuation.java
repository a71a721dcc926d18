/*
 * Suspension frame for CompositeHelper.selectNavigationItem, bound to one helper, that keeps a
 * saved helper and an AdManager across a suspension. Resuming stores the incoming value, sets the
 * top bit of resumeState and calls selectNavigationItem again with this frame.
 */
package actions;

import app.ads.AdManager;

import app.continuation.ContinuationImpl;

import cast.CompositeHelper;

public final class ScanContinuation extends ContinuationImpl {
    public CompositeHelper savedHelper;
    public AdManager adManager;
    public Object result;
    public int resumeState;
    public final CompositeHelper compositeHelper;

    public ScanContinuation(CompositeHelper compositeHelper, ContinuationImpl continuation) {
        super(continuation);
        this.compositeHelper = compositeHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.compositeHelper.selectNavigationItem(this);
    }
}
