/*
 * Holds the resume state for AvailableDeviceListItem.differsFrom. invokeSuspend stores the
 * delivered result, sets the sign bit of label, and calls differsFrom again with a null first
 * argument and this object.
 */
package app.adapters.devices;

public final class CollectContinuation extends ga.c_2 {
    public AvailableDeviceListItem flow;
    public Object result;

    public final AvailableDeviceListItem owner;

    public Object first;

    public int label;

    public CollectContinuation(AvailableDeviceListItem owner, ga.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        result = this.owner.differsFrom(null, this);
        return result;
    }
}
