/*
 * Coroutine body that, when the provider's listener and its context are both present, builds an
 * error dialog asking to make sure the app exists and passes it to that listener. The dialog's
 * action is an ErrorHandler of kind 0, which reports a pairing failure to the listener when
 * invoked. create rebinds the captured provider to a new continuation and invoke runs that copy at
 * once; the body never suspends and always ends with Unit.
 */
package app.alriza;

import android.content.Context;

import app.continuation.SuspendLambda;

import app.coroutine.CoroutineSingletons;

import app.dialog.CentralInfoView;

import app.devices.ProviderListener;

import app.functions.Function2;

import app.lang.Unit;

import app.suspend.Continuation;

import com.bravovik.remotefortcl.R;

import coroutines.CoroutineScope;

import ui.dialog.DialogFactory;

public final class ShowErrorDialogAction extends SuspendLambda implements Function2 {
    public final AgtvProvider provider;

    public ShowErrorDialogAction(AgtvProvider agtvProvider, Continuation continuation) {
        super(2, continuation);
        this.provider = agtvProvider;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowErrorDialogAction(this.provider, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casts the arguments to CoroutineScope and Continuation before building the copy; other
        // types throw ClassCastException.
        return ((ShowErrorDialogAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(obj);
        AgtvProvider agtvProvider = this.provider;
        ProviderListener listener = agtvProvider.listener;
        // With no listener or no context, no dialog is built.
        if (listener != null) {
            Context context = listener.getContext();
            if (context != null) {
                CentralInfoView dialog = DialogFactory.createActionDialog(context, new Integer(R.string.make_sure_app_exists), null, new Integer(R.drawable.illu_error), new Integer(R.string.ok), new ErrorHandler(agtvProvider, 0), 12);
                // The listener is read again, it may have been cleared meanwhile
                ProviderListener currentListener = agtvProvider.listener;
                if (currentListener != null) {
                    currentListener.onDialogShown(dialog);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
