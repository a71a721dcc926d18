/*
 * Coroutine block that applies one progress update to the connection screen: optional literal
 * text, an optional string resource for the same status label, and an optional value for the
 * circular progress bar. Any of the three may be null, in any combination.
 */
package app.connect;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ProgressUpdateLambda extends SuspendLambda implements Function2 {
    public final Integer count;
    public final String text;
    public final ConnectionActivity activity;
    public final Float progress;

    public ProgressUpdateLambda(
            String text,
            Integer count,
            Float progress,
            ConnectionActivity activity,
            Continuation completion
    ) {
        // Arity 2 matches the Function2 interface the block is invoked through.
        super(2, completion);
        this.text = text;
        this.count = count;
        this.progress = progress;
        this.activity = activity;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        // create copies all four captured values into a new instance tied to the given completion.
        return new ProgressUpdateLambda(
                this.text,
                this.count,
                this.progress,
                this.activity,
                completion
        );
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ProgressUpdateLambda) create(scope, (Continuation) completion))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N($result);
            // When text and count are both non-null, statusText ends up showing the resource
            // string, because its setText runs second.
            if (this.text != null) {
                this.activity.getBinding().statusText.setText(this.text);
            }

            // The count is a string resource id
            if (this.count != null) {
                this.activity.getBinding().statusText.setText(this.count.intValue());
            }

            // Only this branch returns Unit; with progress null the block completes with null
            // instead, whatever text was set.
            if (this.progress != null) {
                CircularProgressBar.h(this.activity.getBinding().progressBar,
                        this.progress.floatValue(), Long.valueOf(500L), 12);
                return Unit.INSTANCE;
            }
            return null;
        }

}
