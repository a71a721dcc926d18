/*
 * Resume object that saves the resumed value, sets the top bit of label and re-enters c_2.p with
 * null and itself, returning whatever that call returns.
 */
package app.connect;

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectActivityResume extends ContinuationImpl {
    public Object result;
    public int label;
    public ConnectionActivity activity;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return com.bumptech.glide.c_2.p(null, this);
    }

    public ConnectActivityResume(Continuation completion) {
        super(completion);
    }
}
