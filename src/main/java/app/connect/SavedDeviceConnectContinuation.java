/*
 * Resume object for MultiRoleHandler.connectDevice that keeps the repository it resumes, plus a
 * tryAgain flag, a value, a ClientSession, a SavedContactableDevice and the activity.
 * invokeSuspend stores the result in result2, sets label's sign bit and calls connectDevice on
 * that repository.
 */
package app.connect;

import app.remotecontrol.MultiRoleHandler;
import app.session.ClientSession;

import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SavedDeviceConnectContinuation extends ContinuationImpl {
    public final MultiRoleHandler repository;
    public Object result2;
    public int label;

    public boolean tryAgain;
    public Object value;
    public ClientSession dialogModel;
    public SavedContactableDevice device;
    public ConnectionActivity activity;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result2 = result;
        this.label |= Integer.MIN_VALUE;
        // This object is passed as the third argument, after two nulls and before null and false.
        return this.repository.connectDevice(null, null,
                this, null, false);
    }

    public SavedDeviceConnectContinuation(MultiRoleHandler repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }
}
