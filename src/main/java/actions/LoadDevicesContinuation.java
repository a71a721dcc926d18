/*
 * Suspension frame for BankRepository.loadDevices that keeps a devices map across a suspension;
 * resuming stores the incoming value and calls loadDevices again with null for the first two
 * arguments and this frame last.
 */
package actions;

import ads2.BankRepository;

import app.continuation.ContinuationImpl;
import app.suspend.Continuation;

import java.util.HashMap;

public final class LoadDevicesContinuation extends ContinuationImpl {
    public HashMap devices;
    public Object result;
    public int resumeState;

    public LoadDevicesContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return BankRepository.loadDevices(null, null, this);
    }
}
