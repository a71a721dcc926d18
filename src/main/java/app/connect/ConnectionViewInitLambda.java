/*
 * Coroutine body that starts the success sequence on the connection screen. It calls
 * CircularProgressBar.h on the progress bar with 100, passes ConnectionUiRunnable action 2 to
 * fadeOut on statusIcon, and passes actions 3 and 4 to animateScaleOut on the illustration. It
 * returns Unit without suspending.
 */
package app.connect;

import app.listeners.ViewUtilsKt;
import app.util4.AppUtilsKt;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConnectionViewInitLambda extends SuspendLambda implements Function2 {
    public final ConnectionActivity activity;

    public ConnectionViewInitLambda(ConnectionActivity activity, Continuation completion) {
        super(2, completion);
        this.activity = activity;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // create copies only the activity, so each invoke gets a fresh instance bound to the new
        // completion.
        return new ConnectionViewInitLambda(this.activity, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ConnectionViewInitLambda) create(scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N($result);

            ConnectionActivity activity = this.activity;
            CircularProgressBar.h(activity.getBinding().progressBar, 100.0F, null, 14);
            // The 150L given to fadeOut and the 1 given to animateScaleOut are forwarded as they
            // stand; when runnables 2, 3 and 4 run is up to those helpers.
            AppUtilsKt.fadeOut(activity.getBinding().statusIcon, 150L, new ConnectionUiRunnable(
                    activity, 2), 6);
            ViewUtilsKt.animateScaleOut(activity.getBinding().illustration, new ConnectionUiRunnable(
                    activity, 3), new ConnectionUiRunnable(
                            activity, 4), 1);
            return Unit.INSTANCE;


    }
}
