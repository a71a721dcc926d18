/*
 * Calls notifyItemInserted on the stored adapter for the stored position when run, then returns
 * v_2.a. create copies the adapter and position into a new instance for each completion, and
 * invoke runs invokeSuspend on that copy.
 */
package app.adapters.devices;

import aa.v_2;

public final class InsertItemAction extends ga.i_2 implements na.c_2 {
    public final int position;

    public final DiscoveryAdapter adapter;

    public InsertItemAction(DiscoveryAdapter adapter, int position, ea.d completion) {
        super(2, completion);
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final ea.d create(Object value, ea.d completion) {
        // The value argument is ignored; the new instance only takes over the adapter, the
        // position and the new completion.
        InsertItemAction action = new InsertItemAction(this.adapter, this.position, completion);
        return action;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((InsertItemAction) this.create(scope, (ea.d) completion)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        fa.a_2 suspended = fa.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(result);
        DiscoveryAdapter adapter = this.adapter;
        int position = this.position;
        adapter.notifyItemInserted(position);
        return v_2.a;
    }
}
