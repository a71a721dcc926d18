/*
 * Resume object for MultiRoleHandler.syncDevice holding the repository plus a
 * SavedContactableDevice and a UpnpDevice. invokeSuspend saves the result, sets label's top bit
 * and calls syncDevice(null, null, this) on that repository.
 */
package app.connect;

import app.remotecontrol.MultiRoleHandler;
import app.upnp.UpnpDevice;

import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SavedDeviceSyncContinuation extends ContinuationImpl {
    public final MultiRoleHandler repository;
    public Object result;
    public int label;
    public SavedContactableDevice device;
    public UpnpDevice session;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.syncDevice(null,
                null, this);
    }

    public SavedDeviceSyncContinuation(MultiRoleHandler repository, ContinuationImpl completion) {
        super(completion);
        // The repository is fixed at construction, so each resume goes back to the same handler.
        this.repository = repository;
    }
}
