/*
 * Coroutine body that builds a single-choice list popup for the given items and posts it for
 * display through the RemoteDelegateHub. It makes a MarkerClickListener from the hub, listener and
 * context, gets the list view from e.c using context, index and items, configures it, wraps hub
 * and list in a ShowPopupTask, and hands that task to ViewPoster.postViewValue.
 */
package apps;

import app.galralor.SingleChoiceListView;

import app.commands.RemoteDelegateHub;

import connection.ShowPopupTask;

import coroutines.CoroutineScope;

import dispatch.ViewPoster;

import runtime.Unit;

import android.content.Context;

import app.coroutine.CoroutineSingletons;

import coroutineimpl.SuspendLambda;

import continuations.Continuation2;

import functions.Function2;
import functions.TextChangeListener;

import java.util.List;

public final class MarkerInfoWindowFactory extends SuspendLambda implements Function2 {
    public final Context context;
    public final int index;
    public final List items;
    public final RemoteDelegateHub holder;
    public final TextChangeListener scope;

    public MarkerInfoWindowFactory(Context context, int index, List list, RemoteDelegateHub remoteDelegateHub, TextChangeListener textChangeListener, Continuation2 continuation) {
        super(2, continuation);
        this.context = context;
        this.index = index;
        this.items = list;
        this.holder = remoteDelegateHub;
        this.scope = textChangeListener;
    }

    /**
     * The scope argument is ignored. Each instance captures the same context, index, items, hub
     * and listener, so repeated launches build matching popups.
     */
    @Override
    public final Continuation2 create(Object context, Continuation2 continuation) {
        Context context2 = this.context;
        int index = this.index;
        List list = this.items;
        Object object = this.holder;
        TextChangeListener textChangeListener = this.scope;
        continuation = new MarkerInfoWindowFactory(context2, index, list, (RemoteDelegateHub)object, textChangeListener, (Continuation2)continuation);
        return continuation;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // invoke creates a fresh instance for the caller's continuation, runs it once with Unit,
        // and returns Unit rather than the body's result.
        object = (MarkerInfoWindowFactory)this.create((CoroutineScope)object, (Continuation2)object2);
        object2 = Unit.INSTANCE;
        ((MarkerInfoWindowFactory)object).invokeSuspend(object2);
        return object2;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(object);
        object = this.holder;
        Context context = this.context;
        List list = this.items;
        Object scope = this.scope;
        int index = this.index;
        // Every popup gets its own listener, so a pick always acts on this hub and context.
        MarkerClickListener markerClickListener = new MarkerClickListener((RemoteDelegateHub)object, (TextChangeListener)scope, context);
        SingleChoiceListView listView = com.bumptech.glide.e.c(context, index, list, markerClickListener);
        // Both options are set before posting, so the popup is fully configured by the time
        // ShowPopupTask reaches the hub.
        listView.setCloseOnOutsideTap(true);
        listView.setDraggable(true);
        ShowPopupTask popupTask = new ShowPopupTask((RemoteDelegateHub)object, listView);
        ViewPoster.postViewValue((RemoteDelegateHub)object, popupTask);
        return Unit.INSTANCE;
    }
}
