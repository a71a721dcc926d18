/*
 * Keeps the state of a suspended getBackgroundColorResource call. The device it runs on is fixed
 * at construction, and invokeSuspend stores the resumed value, flags label and calls that device's
 * method again with this object.
 */
package devicesync;

import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeviceBackgroundColorContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * Final, so every resume targets the same device.
     */
    public final SavedContactableDevice device;

    public DeviceBackgroundColorContinuation(SavedContactableDevice device, Continuation continuation) {
        super(continuation);
        this.device = device;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the suspend function that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return device.getBackgroundColorResource(this);
    }
}
