/*
 * Suspend lambda that, when run, hands its stored AppCategory to the host activity's delegate
 * through select. invoke builds a fresh instance bound to the given continuation through create,
 * runs its body once with Unit, and returns Unit whatever the body produces.
 */
package ads2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import category.AppCategory;

public final class AdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PelreLixBaseActivity host;
    public final AppCategory data;

    public AdCoroutine(PelreLixBaseActivity pelreLixBaseActivity, AppCategory appCategory, Continuation continuation) {
        super(2, continuation);
        this.host = pelreLixBaseActivity;
        this.data = appCategory;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new AdCoroutine(this.host, this.data, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        object = (AdCoroutine)this.create((CoroutineScope)object, (Continuation)object2);
        object2 = Unit.INSTANCE;
        ((AdCoroutine)object).invokeSuspend(object2);
        return object2;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in on resume is rethrown here, so select is never reached after
        // an error.
        kotlin.ResultKt.throwOnFailure(object);
        PelreLixBaseActivity host = this.host;
        // host and data are the values captured at construction and copied by create, so every run
        // selects the same category.
        host.delegate.select(this.data);
        return Unit.INSTANCE;
    }
}
