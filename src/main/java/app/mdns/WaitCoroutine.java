/*
 * Resume state for MdnsDiscoverer.isEnabled. Each invokeSuspend saves the delivered result, flags
 * the label and passes itself back into isEnabled, whose return value it forwards.
 */
package app.mdns;

public final class WaitCoroutine extends ga.c_2 {
    public Object result;
    public int label;

    public final MdnsDiscoverer owner;

    public WaitCoroutine(MdnsDiscoverer mdnsDiscoverer, ga.c_2 continuation) {
        super(continuation);
        this.owner = mdnsDiscoverer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit flags a resumed continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.isEnabled(this);
    }
}
