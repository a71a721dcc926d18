/*
 * Two-argument suspend block bound to a ResultValue and a ConnectionActivity; invoke builds a
 * fresh copy through create for the given completion and runs invokeSuspend with Unit.
 */
package app.connect;

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity;

import connection.ResultValue;

import instructions.PreviousActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FailingHelpLambda extends SuspendLambda implements Function2 {
    public FailingHelpLambda(
            ResultValue presenter,
            ConnectionActivity activity,
            Continuation completion) {
        // super(2, completion) sets the block's arity to two, matching Function2.
        super(2, completion);
        this.activity = activity;
        this.presenter = presenter;
    }

    public final ConnectionActivity activity;
    public final ResultValue presenter;

    @Override
    public Continuation create(Object value, Continuation completion) {
        // The copy reuses the same presenter and activity references, so every invocation works on
        // the objects supplied when the first instance was built.
        return new FailingHelpLambda(
                this.presenter,
                this.activity,
                completion
        );
    }

    @Override
    public Object invoke(Object scope, Object completion) {
         return ((FailingHelpLambda) create(scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The incoming result goes to d.N before the body goes on.
        com.bumptech.glide.d.N($result);
            PreviousActivity previousActivity = PreviousActivity.FROM_HELP_SELECTION;

            throw new ClassCastException();

    }
}
