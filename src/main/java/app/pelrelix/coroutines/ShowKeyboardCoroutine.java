/*
 * Runs ViewUtilsKt.hideKeyboard on an activity and then dismisses the QuickInputDialog that
 * com.bumptech.glide.c_2.i returns for it. create and invoke give each run a new instance over the
 * same SmartPelreLixActivity. invokeSuspend first rethrows a failed resume value through
 * throwOnFailure, then makes the keyboard call and the lookup. When a dialog is found it calls
 * dismiss(true, null) on it.
 */
package app.pelrelix.coroutines;

import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity;

import app.dialog2.OverlayDialog;
import app.dialogs.QuickInputDialog;
import app.listeners.ViewUtilsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowKeyboardCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SmartPelreLixActivity activity;

    public ShowKeyboardCoroutine(SmartPelreLixActivity smartPelreLixActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = smartPelreLixActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ShowKeyboardCoroutine(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowKeyboardCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ViewUtilsKt.hideKeyboard(this.activity);
        QuickInputDialog findContainerView = com.bumptech.glide.c_2.i(this.activity);
        // Without a dialog it returns null instead of Unit.INSTANCE, although the keyboard call
        // has already run.
        if (findContainerView == null) {
            return null;
        }
        findContainerView.dismiss(true, null);
        return Unit.INSTANCE;
    }
}
