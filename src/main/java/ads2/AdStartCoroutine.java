package ads2;

import coroutines.CoroutineScope;

import runtime.Unit;

import coroutineimpl.SuspendLambda;

import continuations.Continuation2;

import functions.Function2;

import app.coroutine.CoroutineSingletons;

/**
 * Suspend lambda whose result is whatever com.bumptech.glide.c_2.a returns for the host.
 */
public final class AdStartCoroutine extends SuspendLambda implements Function2 {
    public final PelreLixBaseActivity host;

    @Override
    public final Continuation2 create(Object object, Continuation2 continuation) {
        return new AdStartCoroutine(this.host, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        object = (AdStartCoroutine)this.create((CoroutineScope)object, (Continuation2)object2);
        object2 = Unit.INSTANCE;
        // Unlike the sibling lambdas, this returns the body's result, so a value from c_2.a
        // reaches the caller.
        return ((AdStartCoroutine)object).invokeSuspend(object2);
    }

    public AdStartCoroutine(PelreLixBaseActivity pelreLixBaseActivity, Continuation2 continuation) {
        this.host = pelreLixBaseActivity;
        super(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(object);
        PelreLixBaseActivity host = this.host;
        // Returned as is and never replaced with Unit.
        return com.bumptech.glide.c_2.a(host);
    }
}
