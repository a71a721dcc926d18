/*
 * Holds the resume state for a suspended call to MdnsDiscoverer.stopDiscovery. On resumption it
 * stores the incoming result, flags the label and re-enters stopDiscovery with itself.
 */
package app.mdns;

public final class LoadCoroutine extends ga.c_2 {
    public MdnsDiscoverer state;
    public Object result;
    public int label;

    public final MdnsDiscoverer owner;

    public LoadCoroutine(MdnsDiscoverer mdnsDiscoverer, ga.c_2 continuation) {
        super(continuation);
        this.owner = mdnsDiscoverer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit flags a resumed continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.stopDiscovery(this);
    }
}
