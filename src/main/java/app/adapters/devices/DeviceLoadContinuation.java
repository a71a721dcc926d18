/*
 * Holds the resume state for DiscoveryAdapter.refreshDevice, including a device, an index and the
 * adapter. invokeSuspend records the result, sets label's sign bit and calls refreshDevice again
 * with null and itself.
 */
package app.adapters.devices;

import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice;

public final class DeviceLoadContinuation extends ga.c_2 {
    public ContactableDevice device;

    public final DiscoveryAdapter owner;

    /**
     * index is kept between resumptions together with device and adapter.
     */
    public int index;

    public Object result;

    public DiscoveryAdapter adapter;

    public int label;

    public DeviceLoadContinuation(DiscoveryAdapter owner, ga.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        result = this.owner.refreshDevice(null, this);
        return result;
    }
}
