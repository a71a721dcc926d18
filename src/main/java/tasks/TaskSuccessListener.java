/*
 * Success listener shared by two task chains, where kind decides how the three Object fields are
 * cast. Kind 0 serves remote-config rollouts: it reads the source task's result, converts it
 * through the holder's continuation, and queues delivery to the subscriber on the holder's
 * executor. Any other kind chains a follow-up task: it runs the success continuation on a storage
 * snapshot and wires that task's success, failure and cancellation into the completion source and
 * the cancellation token.
 */
package tasks;

import app.dispatch.NavigateContinuation;

import app.tv.remote.CoroutineResult;

import config.ConfigSnapshot;

import android.util.Log;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import app.download.ExceptionForwarder;

import app.download.ResultForwarder;

import rollouts.RolloutsSnapshot;

import subscription.RolloutsSubscriber;

import java.util.concurrent.Executor;

public final class TaskSuccessListener implements OnSuccessListener {
    public final int kind;
    public final Object owner;
    public final Object source;
    public final Object target;

    public TaskSuccessListener(Object owner, Object source, Object target, int i) {
        this.kind = i;
        this.owner = owner;
        this.source = source;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object value) {
        switch (this.kind) {
            case 0:
                Task task = (Task) this.source;
                RolloutsSubscriber subscriber = (RolloutsSubscriber) this.target;
                ConfigSnapshot update = (ConfigSnapshot) value;
                CoroutineResult holder = (CoroutineResult) this.owner;
                try {
                    // The published config comes from the source task, not from value.
                    // Task.getResult throws IllegalStateException if that task has not completed
                    // and RuntimeExecutionException if it failed.
                    ConfigSnapshot latest = (ConfigSnapshot) task.getResult();
                    // A null result publishes nothing.
                    if (latest != null) {
                        // Delivery goes through a kind-1 TaskRunnable on the holder's executor,
                        // not on the thread that called this listener.
                        RolloutsSnapshot rollouts = ((NavigateContinuation) holder.continuation).toRollouts(latest);
                        ((Executor) holder.executor).execute(new TaskRunnable(subscriber, rollouts, 1));
                    }
                } catch (FirebaseRemoteConfigException e) {
                    // The exception is logged and not rethrown, so onSuccess returns normally.
                    Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.", e);
                }
                break;
            default:
                SuccessContinuation successContinuation = (SuccessContinuation) this.owner;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.source;
                com.google.firebase.storage.b snapshot = (com.google.firebase.storage.b) value;
                Task then;
                try {
                    // Builds the follow-up task from the snapshot; any exception here fails the
                    // completion source and is not passed on to the caller.
                    then = successContinuation.then(snapshot);
                } catch (RuntimeExecutionException e) {
                    // This catch must come before the general Exception catch, because Java
                    // rejects a subclass catch placed after its superclass. The wrapped cause is
                    // reported when it is an Exception, and otherwise the wrapper itself is.
                    if (e.getCause() instanceof Exception) {
                        taskCompletionSource.setException((Exception) e.getCause());
                    } else {
                        taskCompletionSource.setException(e);
                    }
                    // No follow-up task exists on this path, so no listeners are attached.
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
                // The follow-up task's success and failure both finish the same completion source.
                then.addOnSuccessListener(new ResultForwarder(taskCompletionSource, 2));
                then.addOnFailureListener(new ExceptionForwarder(taskCompletionSource, 1));
                CancellationTokenSource cancellationSource = (CancellationTokenSource) this.target;
                // If the follow-up task is cancelled, the token source held in target is cancelled
                // too.
                then.addOnCanceledListener(() -> cancellationSource.cancel());
                break;
        }
    }
}
