/*
 * Runnable that does one of three jobs picked by kind, reusing four untyped fields whose meaning
 * depends on that kind. Kind 0 loads a drawable into a binding's icon view, animates the view to
 * full scale and then runs a callback. Kind 1 submits work to a scheduling manager's queue and
 * then, depending on connectivity, either starts an entry or submits a follow-up task. Any other
 * kind loads a Result through callbacks and stores it in a shared map. Each field must hold the
 * type its branch casts it to.
 */
package app.appselection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.text.TextUtilsCompat;

import bindings.LearnMoreBinding;

import com.bumptech.glide.k_2;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.bravovik.remotefortcl.R;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import loading.Result;
import topstrip.TopStripCallbacks;

public final class UiTask implements Runnable {
    public final int kind;
    public final Object holder;
    public final Object ctx;
    public final Object action;
    public final int resId;

    /**
     * Builds a kind 0 task: ctx is the Context, holder is the binding that owns the icon view,
     * resId is the drawable and action is the Runnable run when the animation ends.
     */
    public UiTask(int resId, Context ctx, LearnMoreBinding holder, Runnable action) {
        this.kind = 0;
        this.resId = resId;
        this.ctx = ctx;
        this.holder = holder;
        this.action = action;
    }

    /**
     * General constructor, and the caller must match the field types to kind. Kind 1 needs a
     * scheduling.Manager, an Entry, an attempt number and a Runnable. The default branch needs
     * TopStripCallbacks, a byte array, an index and a Map. Any mismatch makes run throw
     * ClassCastException.
     */
    public UiTask(Object ctx, Object holder, int resId, Object action, int kind) {
        this.kind = kind;
        this.ctx = ctx;
        this.holder = holder;
        this.resId = resId;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                int resId = this.resId;
                // Mirror the arrow for right-to-left layouts
                if (resId == R.drawable.left_arrow && TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
                    // Only left_arrow is swapped; any other resource id is loaded as given.
                    resId = R.drawable.right_arrow;
                }
                k_2 request = com.bumptech.glide.b.b((Context) this.ctx).e((Context) this.ctx).q(resId);
                LearnMoreBinding learnMoreBinding = (LearnMoreBinding) this.holder;
                request.I((AppCompatImageView) learnMoreBinding.iconView);
                ((AppCompatImageView) ((LearnMoreBinding) this.holder).iconView).animate().scaleX(1.0f).scaleY(1.0f).withEndAction((Runnable) this.action).start();
                break;
            }
            case 1: {
                scheduling.Manager manager = (scheduling.Manager) this.ctx;
                transportmodel.Entry entry = (transportmodel.Entry) this.holder;
                int attempt = this.resId;
                Runnable runnable = (Runnable) this.action;
                synchronization.TaskQueue executorService = manager.queue;
                try {
                    persistence.Source resolver = manager.source;
                    // A null source throws NullPointerException here, which the catch below does
                    // not handle, though the finally block still runs the callback.
                    Objects.requireNonNull(resolver);
                    runtime.Wrapper wrapper = new runtime.Wrapper(resolver, 5);
                    ((persistence.Executor) executorService).submit(wrapper);
                    // A null active network counts as offline and takes the else branch.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) manager.appContext.getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        manager.start(entry, attempt);
                    } else {
                        final androidx.media3.common.h task = new androidx.media3.common.h(manager, entry, attempt, 2);
                        ((persistence.Executor) executorService).submit(task);
                    }
                } catch (SynchronizationException e) {
                    // Retries with the next attempt number; for example, attempt 2 is handed on as
                    // 3.
                    manager.failures.retry(entry, attempt + 1, false);
                } finally {
                    // Runs whether the try succeeded, was retried or threw, so the caller's
                    // completion callback is never skipped.
                    runnable.run();
                }
                break;
            }
            default: {
                TopStripCallbacks callbacks = (TopStripCallbacks) this.ctx;
                byte[] bytes = (byte[]) this.holder;
                int index = this.resId;
                Map mutableMap = (Map) this.action;
                Result result = callbacks.load(index, bytes);
                synchronized (mutableMap) {
                    // Locking on the map itself serializes tasks that write into the same map; a
                    // repeated key replaces the earlier result.
                    mutableMap.put(result.descriptor.key, result);
                }
                break;
            }
        }
    }
}
