/*
 * Holds the resume state for DiscoveryAdapter.addDevice: the device, the adapter and label.
 * invokeSuspend stores the result and marks label, then re-enters addDevice with null and this
 * object.
 */
package app.adapters.devices;

import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice;

public final class DeviceContinuation extends ga.c_2 {
    public ContactableDevice device;

    public Object result;

    public final DiscoveryAdapter owner;

    public DiscoveryAdapter adapter;

    public int label;

    public DeviceContinuation(DiscoveryAdapter owner, ga.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing with Integer.MIN_VALUE keeps the lower bits; for example, label 1 becomes
        // -2147483647.
        this.label |= Integer.MIN_VALUE;
        result = this.owner.addDevice(null, this);
        return result;
    }
}
