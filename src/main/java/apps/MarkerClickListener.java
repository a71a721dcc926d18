/*
 * Pick handler for a single-choice list. Given the list view and the chosen PickerItem, it starts
 * an AppRunJob for the item's code in the hub's lifecycle scope on the IO dispatcher, and it
 * returns Unit in every case.
 */
package apps;

import app.galralor.SingleChoiceListView;

import app.commands.RemoteDelegateHub;

import kotlin.Unit;

import android.content.Context;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.items.PickerItem;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class MarkerClickListener implements Function2 {
    public final RemoteDelegateHub holder;
    public final Context context;
    /**
     * Declared as Object but cast to Function3 when the job is built, so at pick time it must be a
     * Function3 or a ClassCastException is thrown.
     */
    public final Object scope;

    @Override
    public final Object invoke(Object object, Object object2) {
        PickerItem appEntry = (PickerItem)object2;
        SingleChoiceListView singleChoiceListView = (SingleChoiceListView)object;
        String string = appEntry.getCode();
        // An item without a code, or a hub without a lifecycle scope, is skipped silently and no
        // job starts.
        if (string != null) {
            LifecycleCoroutineScope lifecycleCoroutineScope = this.holder.getLifecycleScope();
            if (lifecycleCoroutineScope != null) {
                AppRunJob job = new AppRunJob((Function3) this.scope, this.context, string);
                // The IO dispatcher keeps AppRunJob.run off the main thread. Each pick launches a
                // separate job.
                BuildersKt.launch(lifecycleCoroutineScope, Dispatchers.getIO(), CoroutineStart.DEFAULT, (runScope, continuation) -> job.run((Continuation) continuation));
            }
        }
        return Unit.INSTANCE;
    }

    public MarkerClickListener(RemoteDelegateHub remoteDelegateHub, Object textChangeListener, Context context) {
        this.holder = remoteDelegateHub;
        this.scope = textChangeListener;
        this.context = context;
    }
}
