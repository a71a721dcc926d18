/*
 * Suspend lambda whose body passes the captured host activity to c_2.a and completes with whatever
 * that call returns.
 */
package ads2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class AdStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PelreLixBaseActivity host;

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new AdStartCoroutine(this.host, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // invoke returns the body's value rather than Unit, so the caller receives exactly what
        // c_2.a returned.
        object = (AdStartCoroutine)this.create((CoroutineScope)object, (Continuation)object2);
        object2 = Unit.INSTANCE;
        return ((AdStartCoroutine)object).invokeSuspend(object2);
    }

    public AdStartCoroutine(PelreLixBaseActivity pelreLixBaseActivity, Continuation continuation) {
        super(2, continuation);
        this.host = pelreLixBaseActivity;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in on resume is rethrown here, so c_2.a is not reached after an
        // error.
        kotlin.ResultKt.throwOnFailure(object);
        PelreLixBaseActivity host = this.host;
        return com.bumptech.glide.c_2.a(host);
    }
}
