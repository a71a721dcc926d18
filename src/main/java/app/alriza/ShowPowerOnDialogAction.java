/*
 * Coroutine body that builds a power-on prompt for the TV in the captured context and passes it to
 * the provider's listener. Its confirm action is an ErrorHandler of kind 1, which stores the
 * do-not-show-again choice and calls the listener's onStart; help-center and back buttons and an
 * illustration are wired too. create copies the captured context and provider onto a new
 * continuation, and invoke runs that copy without suspending.
 */
package app.alriza;

import android.content.Context;

import app.continuation.SuspendLambda;

import app.coroutine.CoroutineSingletons;

import app.devices.ProviderListener;

import app.discovery.DispatchFunction;

import app.functions.Function2;

import app.lang.Unit;

import app.suspend.Continuation;

import app.ui.dialog.CentralChoiceDialogView;

import com.bravovik.remotefortcl.R;

import coroutines.CoroutineScope;

import ui.dialog.DialogFactory;

public final class ShowPowerOnDialogAction extends SuspendLambda implements Function2 {
    public final Context context;
    public final AgtvProvider provider;

    public ShowPowerOnDialogAction(Context context, AgtvProvider agtvProvider, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.provider = agtvProvider;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowPowerOnDialogAction(this.context, this.provider, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ShowPowerOnDialogAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(obj);
        AgtvProvider agtvProvider = this.provider;
        // The dialog is built before the listener is checked, so it is created even when no
        // listener will receive it.
        CentralChoiceDialogView dialog = DialogFactory.showInfoDialog(this.context, new Integer(R.string.tcl_gtv_dialog_power_on_tv_title), null, new Integer(R.string.tcl_gtv_dialog_power_on_tv_subtitle), new ErrorHandler(agtvProvider, 1), R.string.help_center, new DispatchFunction(15), R.string.back, new Integer(R.drawable.illu_wake_up_device), new Integer(R.string.do_not_show_again), 4);
        ProviderListener listener = agtvProvider.listener;
        if (listener != null) {
            listener.onDialogShown(dialog);
            return Unit.INSTANCE;
        }
        // Without a listener the body ends with null instead of Unit.
        return null;
    }
}
