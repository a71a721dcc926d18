/*
 * Contract for a device repository that adds a device type, loading, reconnecting, adding a saved
 * device with a list of URLs to exclude, request handling and actions to the current and saved
 * device lists. A PairingCallback set through setListener receives pairing progress.
 */
package app.devices;

import android.content.Context;

import app.pelrelix.coroutines.ResetStateTask;

import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;

import continuations.Continuation2;

import coroutineimpl.BaseContinuation;
import coroutineimpl.SuspendLambda;

import java.util.List;

public interface DeviceRepository extends DeviceListSource {

    DeviceType getType();

    Object loadDevices(Continuation2 ck);

    /**
     * Unlike loadDevices and addSavedDevice, this takes no continuation; it receives a silently
     * flag and a reset-state task instead.
     */
    Object reconnect(
            Context context,
            boolean silently,
            ResetStateTask resetState
    );

    Object addSavedDevice(
            Context ctx,
            SavedContactableDevice dev,
            List urlExclude,
            Continuation2 ck
    );

    Object handleRequest(SuspendLambda lambda);

    void setListener(PairingCallback pairingListener);

    Object performAction(BaseContinuation ck);
}
