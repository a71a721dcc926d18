package ads2;

import coroutines.CoroutineScope;

import runtime.Unit;

import coroutineimpl.SuspendLambda;

import continuations.Continuation2;

import functions.Function2;

import app.coroutine.CoroutineSingletons;

import categories.AppCategory;

/**
 * Suspend lambda that selects one category through the host's delegate.
 */
public final class AdCoroutine extends SuspendLambda implements Function2 {
    public final PelreLixBaseActivity host;
    public final AppCategory data;

    public AdCoroutine(PelreLixBaseActivity pelreLixBaseActivity, AppCategory appCategory, Continuation2 continuation) {
        super(2, continuation);
        this.host = pelreLixBaseActivity;
        this.data = appCategory;
    }

    @Override
    public final Continuation2 create(Object object, Continuation2 continuation) {
        // A new instance per start, carrying the same host and category.
        return new AdCoroutine(this.host, this.data, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The result of invokeSuspend is discarded and Unit is returned.
        object = (AdCoroutine)this.create((CoroutineScope)object, (Continuation2)object2);
        object2 = Unit.INSTANCE;
        ((AdCoroutine)object).invokeSuspend(object2);
        return object2;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(object);
        PelreLixBaseActivity host = this.host;
        // host.delegate must be set, or this throws NullPointerException.
        host.delegate.select(this.data);
        return Unit.INSTANCE;
    }
}
