/*
 * Keeps a name, an item, an adapter and label between resumptions. On resume it stores the result,
 * marks label and calls d.z with two nulls and itself.
 */
package app.adapters.devices;

public final class RenameContinuation extends ga.c_2 {
    public String name;

    public Object result;

    public DiscoveryAdapter adapter;

    public Object item;

    public int label;

    public RenameContinuation(ea.d completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        result = com.bumptech.glide.d.z(null, null, this);
        return result;
    }
}
