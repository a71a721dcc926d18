package app.dialog2;

import app.youtube.tasks.DispatchTask;
import app.discovery.DispatchFunction;

import Db.g;
import Db.h;
import Db.n_2;
import Db.s_2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;

import app.util3.m_2;

import java.util.List;
import java.util.Set;

public final class DialogWindowHelper {
    /**
     * Returns null rather than an empty list when the decor view is not a ViewGroup or no dialogs
     * are found.
     */
    public static List<OverlayDialog> findDialogs(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        ViewGroup group = null;
        if (rootView instanceof ViewGroup) {
            group = (ViewGroup) rootView;
        }
        if (group == null) {
            return null;
        }
        g dialogs = n_2.j0(ViewGroupKt.getChildren(group), new DispatchFunction(10));
        List<OverlayDialog> result = n_2.p0(new h(dialogs, new DispatchFunction(11), s_2.a));
        if (result.isEmpty()) {
            result = null;
        }

        return result;
    }

    public static void updateDialogs(Activity activity) {
        List<OverlayDialog> dialogs = DialogWindowHelper.findDialogs(activity);
        if (dialogs != null && !dialogs.isEmpty()) {
            // Each dismiss task receives the same set of every dialog found, not just its own
            // dialog.
            Set<OverlayDialog> allDialogs = m_2.X0(dialogs);
            for (OverlayDialog dialog : dialogs) {
                dialog.dismiss(true, new DispatchTask(allDialogs, dialog, activity, 5));
            }
        }
    }
}
