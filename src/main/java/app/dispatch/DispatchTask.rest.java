// The whole class as the first commit has it, lines unchanged; DispatchTask.java keeps the kind the
// media pad uses. It stays out of the build (see README.md).
package app.dispatch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.profileinstaller.DeviceProfileWriter;

import app.zenveza.PostedAction;
import app.zenveza.RemoteListAdapter;
import app.touch.feedback.TouchFeedback;
import app.util3.CoreUtils;
import app.util4.AppUtilsKt;
import ui.binding.ScreenBinding;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Runs one deferred action chosen by kind; target, payload and flag are cast to whatever that kind
 * expects, so a mismatched pairing fails with ClassCastException when run, not when built.
 */
public final class DispatchTask implements Runnable {

    public final Object target;
    public final Object payload;
    public final int flag;
    public final int kind;

    public DispatchTask(Object target, int flag, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
    }

    /**
     * Same fields as the other constructor, with flag and payload in swapped parameter order, so
     * either call site's argument order is accepted.
     */
    public DispatchTask(Object target, Object payload, int flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        int flag = this.flag;
        Object target = this.target;
        // kind selects which deferred action this task performs
        switch (kind) {
            case 0:
                HealthStream stream = (HealthStream) ((StreamHolder) target).stream;
                String simpleName = stream.getClass().getSimpleName();
                // Logged with %x so separate stream instances of the same class can be told apart
                // in the log.
                Integer identityHash = System.identityHashCode(stream);
                Integer boxedFlag = flag;
                com.google.protobuf.a_2 completeWatchEndpoint = (com.google.protobuf.a_2) payload;

                CoreUtils.logFirestore(1, simpleName, "(%x) Stream received (%s): %s", identityHash, boxedFlag, completeWatchEndpoint);
                // Only flag 1 takes the first-message path; every other value is treated as a
                // later message.
                if (flag == 1) {
                    stream.handleFirstMessage(completeWatchEndpoint);
                } else {
                    stream.handleMessage(completeWatchEndpoint);
                }
                return;

            case 1:
                View target2 = (View) target;
                PostedAction runnable = new PostedAction((RemoteListAdapter) payload, flag, 0);
                TouchFeedback.resetScale(target2, runnable, 2);
                return;

            case 2:
                CopyOnWriteArraySet listenerSnapshot = (CopyOnWriteArraySet) target;
                ListenerSet.a(listenerSnapshot, flag, (ListenerSet.Event) payload);
                return;

            case 3:
                DrmSessionEventListener.EventDispatcher.c((DrmSessionEventListener.EventDispatcher) target, (DrmSessionEventListener) payload, flag);
                return;

            case 4:
                DeviceProfileWriter.a((DeviceProfileWriter) target, flag, payload);
                return;

            // Any kind outside 0–4 lands here; flag must then be a drawable resource id, and
            // payload a ScreenBinding.
            default:
                Context context = (Context) target;
                int resourceId = flag;
                Drawable drawable = ContextCompat.getDrawable(context, resourceId);
                com.bumptech.glide.k_2 request = com.bumptech.glide.b.b(context).e(context).o(drawable);
                ScreenBinding viewBinding = (ScreenBinding) payload;
                request.I((AppCompatImageView) viewBinding.instructionsView);
                AppUtilsKt.fadeIn((AppCompatImageView) viewBinding.instructionsView, 200L, null, 6);
        }
    }
}
