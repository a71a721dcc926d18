package app.pelrelix.coroutines;

import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity;

import app.dialog2.OverlayDialog;
import app.dialogs.QuickInputDialog;
import app.listeners.ViewUtilsKt;

/**
 * Hides the soft keyboard, then dismisses the quick input dialog if one is found.
 */
public final class ShowKeyboardCoroutine extends ga.i_2 implements na.c_2 {
    public final SmartPelreLixActivity activity;

    public ShowKeyboardCoroutine(SmartPelreLixActivity smartPelreLixActivity, ea.d continuation2) {
        super(2, continuation2);
        this.activity = smartPelreLixActivity;
    }

    @Override
    public final ea.d create(Object obj, ea.d continuation2) {
        return new ShowKeyboardCoroutine(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowKeyboardCoroutine) create((Hb.D_2) obj, (ea.d) obj2)).invokeSuspend(aa.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = fa.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(obj);
        // The keyboard is hidden first, even when no dialog is found.
        ViewUtilsKt.hideKeyboard(this.activity);
        QuickInputDialog findContainerView = com.bumptech.glide.c_2.i(this.activity);
        // With no dialog, this returns null after the keyboard is already hidden.
        if (findContainerView == null) {
            return null;
        }
        // Dismissed with false as the first option, while the other dismissals here pass true.
        OverlayDialog.dismissWithOptions$default(findContainerView, false, null, 3);
        return aa.v_2.a;
    }
}
