/*
 * Calls notifyItemChanged on the stored adapter for the stored position when run, then returns
 * v_2.a. Each run goes through create, which builds a new instance with the same adapter and
 * position bound to the given completion. invoke then calls invokeSuspend on that copy.
 */
package app.adapters.devices;

import aa.v_2;

public final class ChangeItemAction extends ga.i_2 implements na.c_2 {
    public final DiscoveryAdapter adapter;

    public final int position;

    public ChangeItemAction(DiscoveryAdapter adapter, int position, ea.d completion) {
        super(2, completion);
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final ea.d create(Object value, ea.d completion) {
        // The value argument is not used; only the adapter and position carry over to the copy.
        ChangeItemAction action = new ChangeItemAction(this.adapter, this.position, completion);
        return action;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ChangeItemAction) this.create(scope, (ea.d) completion)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        fa.a_2 suspended = fa.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(result);
        DiscoveryAdapter adapter = this.adapter;
        int position = this.position;
        adapter.notifyItemChanged(position);
        return v_2.a;
    }
}
