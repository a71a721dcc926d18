/*
 * Holds the resume state for DeviceRepository.selectDevices: the repository it was built for, a
 * set of devices, one current device and label. invokeSuspend saves the result, sets the sign bit
 * of label and returns whatever selectDevices gives back when called with null and this object.
 */
package app.adapters.devices;

import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice;

import data.DeviceRepository;

import java.util.Set;

public final class SelectDevicesContinuation extends ga.c_2 {
    public final DeviceRepository repository;

    public Set devices;

    public Object result;

    public ContactableDevice device;

    public int label;

    public SelectDevicesContinuation(DeviceRepository repository, ga.c_2 completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.selectDevices(null, this);
        return outcome;
    }
}
