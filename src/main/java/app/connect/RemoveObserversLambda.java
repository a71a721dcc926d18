/*
 * Coroutine block that calls removeObservers on a RemoteDelegateHub's stateLiveData, passing the
 * connection activity, then completes with Unit without suspending.
 */
package app.connect;

import app.commands.RemoteDelegateHub;

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RemoveObserversLambda extends SuspendLambda implements Function2 {
    public final ConnectionActivity activity;
    public final RemoteDelegateHub liveData;

    public RemoveObserversLambda(
            RemoteDelegateHub liveData,
            ConnectionActivity activity,
            Continuation completion) {
        // super(2, completion) sets the arity that Function2.invoke relies on.
        super(2, completion);
        this.liveData = liveData;
        this.activity = activity;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // The copy keeps the same hub and activity, so each launch acts on the pair captured at
        // construction.
        return new RemoveObserversLambda(this.liveData, this.activity, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((RemoveObserversLambda) create(scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The incoming result is handed to d.N before the observers are removed.
        com.bumptech.glide.d.N($result);
        this.liveData.stateLiveData.removeObservers(this.activity);

        return Unit.INSTANCE;
    }
}
