/*
 * Resume object for CommonUtils.connectToDevice. invokeSuspend saves the incoming value, sets
 * label's sign bit and calls connectToDevice again with null, null and itself, returning whatever
 * that call returns.
 */
package app.connect;

import app.helpers.CommonUtils;

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CleanupContinuation extends ContinuationImpl {
    public Object result, result2, result3;
    public int label;
    public ConnectionActivity activity;

    @Override
    public final Object invokeSuspend(Object result) {
        // Only result3 takes the resumed value; result and result2 keep whatever was stored in
        // them before.
        this.result3 = result;
        // OR keeps the low bits, so a label of 2 becomes -2147483646 with the sign bit set.
        this.label |= Integer.MIN_VALUE;
        return CommonUtils.connectToDevice(null, null, this);
    }

    public CleanupContinuation(Continuation completion) {
        super(completion);
    }
}
