/*
 * Keeps the state of a suspended CommonUtils.loadDeviceApps call. On resume, invokeSuspend stores
 * the value in result, sets the sign bit of label and calls loadDeviceApps again with this object,
 * which holds the saved state and device.
 */
package devicesync;

import app.util.CommonUtils;
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;
import devicestate.SavedDeviceKindaFactory;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadDeviceAppsContinuation extends ContinuationImpl {
    /**
     * Overwritten on every resume.
     */
    public Object result;
    public int label;
    public SavedDeviceKindaFactory state;
    public SavedContactableDevice device;

    public LoadDeviceAppsContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the suspend function that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return CommonUtils.loadDeviceApps(null, this);
    }
}
