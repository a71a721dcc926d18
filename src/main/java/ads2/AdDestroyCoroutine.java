/*
 * Suspend lambda that, once started, calls push(true, null) on the OverlayDialog it was built with
 * and completes with Unit.
 */
package ads2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.dialog2.OverlayDialog;

/**
 * Suspend lambda that pushes the given dialog with the dim behind it (push's defaults).
 */
public final class AdDestroyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Copied into each new instance by create, so every run pushes this same dialog instance.
     */
    public final OverlayDialog loader;

    public AdDestroyCoroutine(OverlayDialog adLoaderWrapper, Continuation continuation) {
        super(2, continuation);
        this.loader = adLoaderWrapper;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new AdDestroyCoroutine(this.loader, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // create binds a new copy to the caller's continuation. invoke then runs that copy with
        // Unit and returns Unit, ignoring the body's own return value.
        object = (AdDestroyCoroutine)this.create((CoroutineScope)object, (Continuation)object2);
        object2 = Unit.INSTANCE;
        ((AdDestroyCoroutine)object).invokeSuspend(object2);
        return object2;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before the dialog is touched.
        kotlin.ResultKt.throwOnFailure(object);
        this.loader.push(true, null);
        return Unit.INSTANCE;
    }
}
