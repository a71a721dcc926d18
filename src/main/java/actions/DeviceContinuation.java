/*
 * Suspension frame for TouchPadFragment.loadRemoteConfig, bound to one fragment; resuming stores
 * the incoming value, sets the top bit of resumeState and calls that method again with this frame.
 */
package actions;

import app.continuation.ContinuationImpl;

public final class DeviceContinuation extends ContinuationImpl {
    public Object result;
    public int resumeState;
    public final TouchPadFragment fragment;

    public DeviceContinuation(TouchPadFragment touchPadFragment, ContinuationImpl continuation) {
        super(continuation);
        this.fragment = touchPadFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.fragment.loadRemoteConfig(this);
    }
}
