/*
 * Holds the suspended state of DeviceClient.checkAvailability, including a session item. On
 * resumption, invokeSuspend stores the incoming value in result and sets the sign bit of flags.
 */
package app.commands;

import androidx.annotation.NonNull;

import app.devicedetails.DeviceDetailActionCheckboxItem;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckAvailabilityContinuation extends ContinuationImpl {
    public final DeviceClient owner;
    public Object result;
    public DeviceDetailActionCheckboxItem session;
    public int flags;

    @Override
    public final Object invokeSuspend(@NonNull Object obj) {
        this.result = obj;
        this.flags |= Integer.MIN_VALUE;
        // Re-enters checkAvailability with null for all three arguments and this object as the
        // continuation.
        return this.owner.checkAvailability(null, null, null, this);
    }

    public CheckAvailabilityContinuation(DeviceClient deviceClient, @NonNull ContinuationImpl continuation) {
        super(continuation);
        this.owner = deviceClient;
    }
}
