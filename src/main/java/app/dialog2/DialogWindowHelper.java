/*
 * Finds the overlay dialogs an activity is showing and dismisses them. findDialogs looks at the
 * decor view's direct children. For each container with the given tag, it collects the container's
 * direct OverlayDialog children. updateDialogs dismisses every dialog found and gives each one's
 * completion task the whole set.
 */
package app.dialog2;

import app.youtube.tasks.DispatchTask;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class DialogWindowHelper {
    public static List<OverlayDialog> findDialogs(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        ViewGroup group = null;
        if (rootView instanceof ViewGroup) {
            group = (ViewGroup) rootView;
        }
        if (group == null) {
            return null;
        }
        // The dialogs sit in the decor children tagged 89215 (one container a dialog).
        List<OverlayDialog> result = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View container = group.getChildAt(i);
            if (Integer.valueOf(89215).equals(container.getTag()) && container instanceof ViewGroup) {
                ViewGroup overlay = (ViewGroup) container;
                for (int j = 0; j < overlay.getChildCount(); j++) {
                    if (overlay.getChildAt(j) instanceof OverlayDialog) {
                        result.add((OverlayDialog) overlay.getChildAt(j));
                    }
                }
            }
        }
        // Finding no dialogs gives null rather than an empty list, so callers must null-check.
        if (result.isEmpty()) {
            result = null;
        }

        return result;
    }

    public static void updateDialogs(Activity activity) {
        List<OverlayDialog> dialogs = DialogWindowHelper.findDialogs(activity);
        if (dialogs != null && !dialogs.isEmpty()) {
            // The LinkedHashSet keeps the found order and drops duplicates. It is shared by every
            // dismissal task, together with that task's own dialog and the activity.
            Set<OverlayDialog> allDialogs = new LinkedHashSet<>(dialogs);
            for (OverlayDialog dialog : dialogs) {
                dialog.dismiss(true, new DispatchTask(allDialogs, dialog, activity, 5));
            }
        }
    }
}
