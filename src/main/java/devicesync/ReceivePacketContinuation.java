/*
 * Keeps the state of a suspended PacketUtils.receivePacket call. invokeSuspend records the resumed
 * value, flags label and re-enters receivePacket with this object, whose state and device fields
 * hold what was saved before suspending.
 */
package devicesync;

import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;
import devicestate.SavedDeviceKindaFactory;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import timestamp.PacketUtils;

public final class ReceivePacketContinuation extends ContinuationImpl {
    /**
     * Overwritten on every resume before receivePacket is called.
     */
    public Object result;
    public int label;
    public SavedDeviceKindaFactory state;
    public SavedContactableDevice device;

    public ReceivePacketContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit tells the suspend function that it is being resumed
        this.label |= Integer.MIN_VALUE;
        return PacketUtils.receivePacket(null, this);
    }
}
