/*
 * Holds the suspended state of DeviceClient.fetchDeviceInfo, including a target client.
 * invokeSuspend stores the resumed value, sets the sign bit of flags, and re-enters
 * fetchDeviceInfo with null arguments.
 */
package app.commands;

import androidx.annotation.NonNull;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchDeviceInfoContinuation extends ContinuationImpl {
    public final DeviceClient owner;
    public DeviceClient target;
    public Object result;
    public int flags;

    @Override
    public final Object invokeSuspend(@NonNull Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        return this.owner.fetchDeviceInfo(null, null, this);
    }

    public FetchDeviceInfoContinuation(DeviceClient deviceClient, @NonNull ContinuationImpl continuation) {
        super(continuation);
        this.owner = deviceClient;
    }
}
