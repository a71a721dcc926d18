/*
 * Holds a result, an input, a device, a state object and label between resumptions. invokeSuspend
 * saves the result, sets the sign bit of label and calls c_2.b with three null arguments and this
 * object.
 */
package app.adapters.devices;

import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice;

public final class ProcessDeviceContinuation extends ga.c_2 {
    public Object result;

    public Object input;

    public int label;

    public ContactableDevice device;

    public Object state;

    public ProcessDeviceContinuation(ea.d completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        result = com.bumptech.glide.c_2.b(null, null, null, this);
        return result;
    }
}
