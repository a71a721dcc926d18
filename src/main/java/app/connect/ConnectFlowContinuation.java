/*
 * Resume object that also carries a BleAdapter. invokeSuspend records the result, sets the top bit
 * of label and re-enters e.w with null and itself.
 */
package app.connect;

import app.tcl.wake.BleAdapter;

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectFlowContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public ConnectionActivity activity;
    /**
     * Kept alongside activity; nothing in this class reads or writes it.
     */
    public BleAdapter deviceInfo;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return com.bumptech.glide.e.w(null, this);
    }

    public ConnectFlowContinuation(Continuation completion) {
        super(completion);
    }


}
