/*
 * Resume object for AdSignalUtils.connectInternal holding the activity, a device list, a
 * RemoteDelegateHub, a name, a SavedContactableDevice and a value. invokeSuspend saves the result,
 * sets label's sign bit and calls connectInternal with null and itself.
 */
package app.connect;

import app.commands.RemoteDelegateHub;
import app.signals.AdSignalUtils;

import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeviceConnectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * This class itself changes only result and label; the fields from activity to value are
     * neither set nor read here.
     */
    public ConnectionActivity activity;
    public List devices;
    public RemoteDelegateHub model;
    public String name;
    public SavedContactableDevice device;
    public Object value;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return AdSignalUtils.connectInternal(null, this);
    }

    public DeviceConnectContinuation(Continuation completion) {
        super(completion);

    }
}
