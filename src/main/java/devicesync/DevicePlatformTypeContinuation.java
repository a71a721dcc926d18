/*
 * Keeps the state of a suspended getPlatformType call on the device given at construction.
 * invokeSuspend saves the resumed value, sets the sign bit of label and calls getPlatformType on
 * that device with this object.
 */
package devicesync;

import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DevicePlatformTypeContinuation extends ContinuationImpl {
    public Object result;
    /**
     * Step to resume at; for example, 0 becomes Integer.MIN_VALUE once flagged.
     */
    public int label;
    public final SavedContactableDevice device;

    public DevicePlatformTypeContinuation(SavedContactableDevice device, Continuation continuation) {
        super(continuation);
        this.device = device;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the suspend function that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return device.getPlatformType(this);
    }
}
