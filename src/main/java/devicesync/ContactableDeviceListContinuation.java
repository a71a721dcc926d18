/*
 * Keeps the state of a suspended RemoteHelpers.addMacs call, including a raw List of items saved
 * alongside the state and device. invokeSuspend stores the resumed value, sets the sign bit on
 * label and calls addMacs again with this object.
 */
package devicesync;

import app.remote.RemoteHelpers;
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;
import devicestate.SavedDeviceKindaFactory;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class ContactableDeviceListContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public SavedDeviceKindaFactory state;
    public SavedContactableDevice device;
    /**
     * Raw List, so element types are not checked here.
     */
    public List items;

    public ContactableDeviceListContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the suspend function that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return RemoteHelpers.addMacs(null, null, this);
    }
}
