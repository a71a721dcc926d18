/*
 * Keeps the state of a suspended SavedDeviceMapper.createSavedDevice call. On resume,
 * invokeSuspend stores the value, flags label and re-enters createSavedDevice on the handler given
 * at construction, passing this object.
 */
package devicesync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChainedContinuation extends ContinuationImpl {
    public Object first, second, result;
    public String address, subtitle, name, model, brand, token;
    public final SavedDeviceMapper handler;
    public int label;

    /**
     * Takes the handler whose createSavedDevice is re-entered, and the caller's continuation as
     * the completion for the final result.
     */
    public ChainedContinuation(SavedDeviceMapper handler, ContinuationImpl continuation) {
        super(continuation);
        this.handler = handler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the suspend function that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return handler.createSavedDevice(null, this);
    }

}
