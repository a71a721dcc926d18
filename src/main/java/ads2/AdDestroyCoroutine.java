package ads2;

import coroutines.CoroutineScope;

import runtime.Unit;

import coroutineimpl.SuspendLambda;

import continuations.Continuation2;

import functions.Function2;

import app.coroutine.CoroutineSingletons;

import app.dialog2.OverlayDialog;

/**
 * Suspend lambda that calls OverlayDialog.pushWithOptions on the given dialog.
 */
public final class AdDestroyCoroutine extends SuspendLambda implements Function2 {
    public final OverlayDialog loader;

    public AdDestroyCoroutine(OverlayDialog adLoaderWrapper, Continuation2 continuation) {
        super(2, continuation);
        this.loader = adLoaderWrapper;
    }

    @Override
    public final Continuation2 create(Object object, Continuation2 continuation) {
        // A new instance per start for the same dialog.
        return new AdDestroyCoroutine(this.loader, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The result of invokeSuspend is discarded and Unit is returned.
        object = (AdDestroyCoroutine)this.create((CoroutineScope)object, (Continuation2)object2);
        object2 = Unit.INSTANCE;
        ((AdDestroyCoroutine)object).invokeSuspend(object2);
        return object2;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(object);
        // Runs once without suspending and always returns Unit.
        OverlayDialog.pushWithOptions(this.loader, null, 1);
        return Unit.INSTANCE;
    }
}
