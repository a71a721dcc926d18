/*
 * Keeps the state of a suspended RemoteActions.applyConfig call, which saves a RemoteConfig and a
 * name besides the shared state and device. invokeSuspend stores the resumed value, flags label
 * and calls applyConfig again with this object as its last argument.
 */
package devicesync;

import app.remote.RemoteActions;
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;
import devicestate.SavedDeviceKindaFactory;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import remoteconfig.RemoteConfig;

public final class ContactableDeviceConfigContinuation extends ContinuationImpl {
    public Object result;
    /**
     * Step to resume at; for example, 2 becomes -2147483646 once the sign bit is set.
     */
    public int label;
    public SavedDeviceKindaFactory state;
    public SavedContactableDevice device;
    public RemoteConfig config;
    public String name;

    public ContactableDeviceConfigContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the suspend function that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return RemoteActions.applyConfig(null, null, null, this);
    }
}
