/*
 * Coroutine block that calls push(true, null) on an OverlayDialog and finishes with Unit without
 * suspending.
 */
package app.connect;

import app.dialog2.OverlayDialog;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class OverlayHideLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OverlayDialog controller;

    /**
     * Arity 2 in super matches the Function2 the block is invoked through.
     */
    public OverlayHideLambda(OverlayDialog controller, Continuation completion) {
        super(2, completion);
        this.controller = controller;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // Every create shares the same controller, so repeated launches all push to one dialog.
        return new OverlayHideLambda(controller, completion);
    }


    @Override
    public Object invoke(Object scope, Object completion) {
        return ((OverlayHideLambda) create(scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object $result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so push runs only on a successful start or resume.
        kotlin.ResultKt.throwOnFailure($result);
        this.controller.push(true, null);
        return Unit.INSTANCE;
    }
}
