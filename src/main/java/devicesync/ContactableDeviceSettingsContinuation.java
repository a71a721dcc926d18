/*
 * Keeps the state of a suspended RemoteActions.attachUpnpDevice call, saving a UpnpDevice in
 * settings next to the state and device. invokeSuspend records the resumed value, flags label and
 * re-enters attachUpnpDevice with this object.
 */
package devicesync;

import app.remote.RemoteActions;
import app.upnp.UpnpDevice;
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;
import devicestate.SavedDeviceKindaFactory;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContactableDeviceSettingsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public SavedDeviceKindaFactory state;
    public SavedContactableDevice device;
    public UpnpDevice settings;

    /**
     * The caller's continuation becomes the completion that receives attachUpnpDevice's final
     * result.
     */
    public ContactableDeviceSettingsContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the suspend function that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return RemoteActions.attachUpnpDevice(null, null, this);
    }
}
