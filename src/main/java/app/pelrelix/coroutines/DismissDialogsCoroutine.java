/*
 * Dismisses an activity's dialogs but leaves reconnect dialogs open. create and invoke build a
 * fresh instance around the same PelreLixBaseActivity and run it. invokeSuspend asks
 * DialogWindowHelper.findDialogs for that activity's dialogs. It then calls
 * dismissWithOptions$default, with true, on each one that is not a ReconnectDialog.
 */
package app.pelrelix.coroutines;

import java.util.List;

import ads2.PelreLixBaseActivity;
import app.dialog2.DialogWindowHelper;
import app.dialog2.OverlayDialog;
import dialog.ReconnectDialog;

public final class DismissDialogsCoroutine extends ga.i_2 implements na.c_2 {
    public final PelreLixBaseActivity devices;

    public DismissDialogsCoroutine(PelreLixBaseActivity smartPelreLixActivity, ea.d continuation2) {
        super(2, continuation2);
        this.devices = smartPelreLixActivity;
    }

    @Override
    public final ea.d create(Object obj, ea.d continuation2) {
        return new DismissDialogsCoroutine(this.devices, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DismissDialogsCoroutine) create((Hb.D_2) obj, (ea.d) obj2)).invokeSuspend(aa.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = fa.a_2.COROUTINE_SUSPENDED;
        com.bumptech.glide.d.N(obj);
        int i = OverlayDialog.DEFAULT_FLAGS;
        List list = DialogWindowHelper.findDialogs(this.devices);
        // findDialogs may return null; then nothing is dismissed and the coroutine still finishes
        // with aa.v_2.a.
        if (list != null) {
            for (OverlayDialog dialog : (List<OverlayDialog>) list) {
                if (!(dialog instanceof ReconnectDialog)) {
                    OverlayDialog.dismissWithOptions$default(dialog, true, null, 2);
                }
            }
        }
        return aa.v_2.a;
    }
}
