/*
 * Resume object for ConnectionActivity.connect. It holds the activity to return to; invokeSuspend
 * stores the result, sets label's sign bit and calls connect on that same activity, passing
 * itself.
 */
package app.connect;

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectActivityContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ConnectionActivity activity;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.activity.connect(this);
    }

    public ConnectActivityContinuation(ConnectionActivity activity,
                                       ContinuationImpl completion) {
        super(completion);
        this.activity = activity;
    }
}
