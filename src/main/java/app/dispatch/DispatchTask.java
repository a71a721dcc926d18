package app.dispatch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.util4.AppUtilsKt;
import com.bravovik.remotefortcl.databinding.FragmentRalteVioBinding;
import com.bumptech.glide.Glide;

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
            // Kinds 0 to 4 (a Firestore stream, the remote list's press feedback, media3 and
            // profile-installer internals) are in DispatchTask.rest.java: their classes are not
            // built yet.
            // Any kind outside 0–4 lands here; flag must then be a drawable resource id, and
            // payload the media pad's binding.
            default:
                Context context = (Context) target;
                int resourceId = flag;
                Drawable drawable = ContextCompat.getDrawable(context, resourceId);
                FragmentRalteVioBinding viewBinding = (FragmentRalteVioBinding) payload;
                Glide.with(context).load(drawable).into((AppCompatImageView) viewBinding.instructionsView);
                AppUtilsKt.fadeIn((AppCompatImageView) viewBinding.instructionsView, 200L, 0L, null);
        }
    }
}
