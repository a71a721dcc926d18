/*
 * Sets up an MdnsDiscoverer from inside a coroutine scope. create stores its first argument, the
 * scope, in result. invoke builds a fresh instance and runs invokeSuspend on it. invokeSuspend
 * reads that scope back and makes two calls to Hb.G_2.v with the scope and Hb.Q_2.b: one with a
 * new MdnsScanStarter, then one with a new MdnsInitializer that also gets the Context. The two
 * returned values go into the owner's scanJob and pendingJob.
 */
package app.mdns;

import android.content.Context;

public final class ServiceInitCoroutine extends ga.i_2 implements na.c_2 {
    public final MdnsDiscoverer owner;
    public final Context context;
    public Object result;

    public ServiceInitCoroutine(MdnsDiscoverer mdnsDiscoverer, Context context2, ea.d continuation2) {
        super(2, continuation2);
        this.owner = mdnsDiscoverer;
        this.context = context2;
    }

    @Override
    public final ea.d create(Object obj, ea.d continuation2) {
        ServiceInitCoroutine mdnsDiscoverer$init$1 = new ServiceInitCoroutine(this.owner, this.context, continuation2);
        mdnsDiscoverer$init$1.result = obj;
        return mdnsDiscoverer$init$1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ServiceInitCoroutine) create((Hb.D_2) obj, (ea.d) obj2)).invokeSuspend(aa.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = fa.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(obj);
        Hb.D_2 coroutineScope = (Hb.D_2) this.result;
        Ob.c_2 dispatcher = Hb.Q_2.b;
        MdnsDiscoverer mdnsDiscoverer = this.owner;
        mdnsDiscoverer.scanJob = Hb.G_2.v(coroutineScope, dispatcher, null, new MdnsScanStarter(mdnsDiscoverer, null), 2);
        this.owner.pendingJob = Hb.G_2.v(coroutineScope, dispatcher, null, new MdnsInitializer(this.owner, this.context, null), 2);
        return aa.v_2.a;
    }
}
