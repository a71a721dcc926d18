/*
 * Resumable frame for DeviceDetailsFetcher.saveDevice. It keeps the fetcher and the caller's
 * continuation, and when resumed it stores the result and calls saveDevice again with itself; no
 * code here reads the device, state or name fields.
 */
package app.session;

import devicedetails.DeviceDetailsFetcher;

import app.connect.DiscoveredDevice;

import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice;

public final class DeviceSaveContinuation extends continuations.Continuation2 {
    public SavedContactableDevice device;
    public int flags;
    public final DeviceDetailsFetcher fetcher;
    public DiscoveredDevice state;
    public Object result;
    public String name;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is added, so any lower bits already set in flags stay as they were.
        this.flags |= Integer.MIN_VALUE;
        // On this path both leading arguments are null and this frame is the continuation.
        return this.fetcher.saveDevice(null, null, this);
    }

    public DeviceSaveContinuation(DeviceDetailsFetcher deviceDetailsFetcher, continuations.Continuation2 continuation2) {
        super(continuation2);
        this.fetcher = deviceDetailsFetcher;
    }
}
