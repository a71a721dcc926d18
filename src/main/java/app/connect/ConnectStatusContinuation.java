/*
 * Resume object that stores the resumed value, marks label with its sign bit and calls e.y with
 * null and this object, returning that call's result.
 */
package app.connect;

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectStatusContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public ConnectionActivity activity;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return com.bumptech.glide.e.y(null, this);
    }

    public ConnectStatusContinuation(Continuation completion) {
        super(completion);
    }


}
