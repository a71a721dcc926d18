/*
 * Keeps the state of a suspended CommonUtils.renameDevice call, with a name string saved beside
 * the state and device. invokeSuspend stores the resumed value, flags label and calls renameDevice
 * again with this object as its last argument.
 */
package devicesync;

import app.util.CommonUtils;
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;
import devicestate.SavedDeviceKindaFactory;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RenameDeviceContinuation extends ContinuationImpl {
    public Object result;
    /**
     * Step to resume at; for example, 1 becomes -2147483647 once the sign bit is set.
     */
    public int label;
    public SavedDeviceKindaFactory state;
    public SavedContactableDevice device;
    public String name;

    public RenameDeviceContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the suspend function that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return CommonUtils.renameDevice(null, null, this);
    }
}
