/*
 * Keeps the state of a suspended getAvatarResource call on one SavedContactableDevice. Unlike the
 * static helpers, the method is re-entered on the device passed to the constructor, with this
 * object as its only argument.
 */
package devicesync;

import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeviceAvatarContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * Not set anywhere in this class, so it starts out null.
     */
    public SavedDeviceMapper handler;
    public final SavedContactableDevice device;

    public DeviceAvatarContinuation(SavedContactableDevice device, Continuation continuation) {
        super(continuation);
        this.device = device;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the suspend function that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return device.getAvatarResource(this);
    }
}
