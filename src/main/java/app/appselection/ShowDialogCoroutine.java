package app.appselection;

import actions.ActionHandler;
import ads.AdManager;
import android.content.Context;
import app.coroutine.CoroutineSingletons;
import base.Unit;
import com.bravovik.remotefortcl.R;
import coroutinecore.Continuation2;
import coroutineimpl.SuspendLambda;
import coroutines.CoroutineScope;
import functions.Function2;
import ui.dialog.DialogFactory;

/**
 * Coroutine body that shows an info dialog about text through the fragment's ad manager.
 */
public final class ShowDialogCoroutine extends SuspendLambda implements Function2 {
    public final AppSelectionFragment outer;
    public final String text;

    public ShowDialogCoroutine(AppSelectionFragment appSelectionFragment, String str, Continuation2 continuation) {
        super(2, continuation);
        this.outer = appSelectionFragment;
        this.text = str;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new ShowDialogCoroutine(this.outer, this.text, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body right away with Unit and always returns Unit, whatever invokeSuspend gives
        // back.
        ShowDialogCoroutine showDialogCoroutine = (ShowDialogCoroutine) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        showDialogCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(obj);
        AppSelectionFragment appSelectionFragment = this.outer;
        appSelectionFragment.getClass();
        AdManager adManager = com.google.android.gms.internal.ads.d.a(appSelectionFragment);
        Unit unit = Unit.INSTANCE;
        // No dialog is shown when no ad manager is found or the fragment has no Context.
        if (adManager != null) {
            Context context = appSelectionFragment.getContext();
            if (context != null) {
                String string = context.getString(R.string.app_works_best_with);
                adManager.show(DialogFactory.showInfoDialog(context, null, androidx.constraintlayout.core.parser.a_2.l(new StringBuilder("["), this.text, "] ", string), null, new ActionHandler(adManager, 4), R.string.open_media, null, R.string.cancel, new Integer(R.drawable.illu_mock_phone), null, 586));
                return unit;
            }
        }
        return unit;
    }
}
