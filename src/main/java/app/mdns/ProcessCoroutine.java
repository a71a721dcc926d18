/*
 * Carries the resume state for MdnsDiscoverer.notifyListeners. invokeSuspend records the resumed
 * value, flags the label and calls notifyListeners again, always passing false and this object,
 * and then returns that call's result.
 */
package app.mdns;

public final class ProcessCoroutine extends ga.c_2 {
    public boolean flag;
    public MdnsDiscoverer state;
    public Object result;
    public int label;

    public final MdnsDiscoverer owner;

    public ProcessCoroutine(MdnsDiscoverer mdnsDiscoverer, ga.c_2 continuation) {
        super(continuation);
        this.owner = mdnsDiscoverer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit flags a resumed continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.notifyListeners(false, this);
    }
}
