/*
 * Continuation that records the value it is resumed with, sets the top bit of label and re-enters
 * fetchDeviceInfo on the captured fragment, passing itself.
 */
package app.appselection;

import coroutineimpl.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public final AppSelectionFragment outer;
    public int label;
    public Object result;

    public ResumeContinuation(AppSelectionFragment appSelectionFragment, ContinuationImpl continuation) {
        super(continuation);
        this.outer = appSelectionFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.outer.fetchDeviceInfo(this);
    }
}
