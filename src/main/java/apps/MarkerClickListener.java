package apps;

import app.galralor.SingleChoiceListView;

import app.commands.RemoteDelegateHub;

import coroutines.CoroutineBuilders;
import coroutines.Dispatchers;

import runtime.Unit;

import android.content.Context;

import androidx.lifecycle.LifecycleCoroutineScope;

import model.AppEntry;

import functions.Function2;
import functions.TextChangeListener;

/**
 * Click handler for list entries. It always returns Unit, even when nothing is launched.
 */
public final class MarkerClickListener implements Function2 {
    public final RemoteDelegateHub holder;
    public final Context context;
    public final TextChangeListener scope;

    @Override
    public final Object invoke(Object object, Object object2) {
        AppEntry appEntry = (AppEntry)object2;
        SingleChoiceListView singleChoiceListView = (SingleChoiceListView)object;
        String string = appEntry.packageName;
        // Entries without a package name are ignored.
        if (string != null) {
            LifecycleCoroutineScope lifecycleCoroutineScope = this.holder.lifecycleScope;
            // Without a lifecycle scope on the holder, the click does nothing.
            if (lifecycleCoroutineScope != null) {
                // The run job goes to the background dispatcher so the click itself does not
                // block.
                CoroutineBuilders.launch(lifecycleCoroutineScope, Dispatchers.background, null, new AppRunJob(this.scope, this.context, string, null), 2);
            }
        }
        return Unit.INSTANCE;
    }

    public MarkerClickListener(RemoteDelegateHub remoteDelegateHub, TextChangeListener textChangeListener, Context context) {
        this.holder = remoteDelegateHub;
        this.scope = textChangeListener;
        this.context = context;
    }
}
