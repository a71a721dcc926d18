/*
 * Holds a device, an iterator, a name and label so that a loop over the iterator can resume.
 * invokeSuspend saves the result, sets label's sign bit and calls d.n with two nulls and itself.
 */
package app.adapters.devices;

import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice;

import java.util.Iterator;

public final class ScanNamesContinuation extends ga.c_2 {
    public ContactableDevice device;

    public Object result;

    public Iterator iterator;

    public String name;

    public int label;

    public ScanNamesContinuation(ea.d completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        result = com.bumptech.glide.d.n(null, null, this);
        return result;
    }
}
