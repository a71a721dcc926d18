/*
 * Fades a dim colour in and out on the container that holds an overlay dialog. showDim and hideDim
 * run only when the dialog is present and asks for dimming behind it. Each animates the parent
 * ViewGroup's background over 300 ms, to the overlay colour or to 0.
 */
package app.dialog2;

import common.AppContext;
import app.listeners.ViewUtilsKt;

import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import com.bravovik.remotefortcl.R;

import org.jetbrains.annotations.NotNull;

public final class DialogDimController {
    public final OverlayDialog dialog;
    public final int dimColor;

    public DialogDimController(@NotNull OverlayDialog dialog) {
        this.dialog = dialog;
        // The overlay colour is read once, from the application context, when the controller is
        // created.
        this.dimColor = ContextCompat.getColor(AppContext.getContext(), R.color.colorDialogBackgroundOverlay);

    }

    public static void showDim(DialogDimController controller) {
        final OverlayDialog dialog = controller.dialog.getDialog();

        // Dialogs without dim-behind are left untouched, as is a parent that isn't a ViewGroup.
        if (dialog != null && dialog.getDimBehind()) {
            ViewParent parent = dialog.getParent();
            ViewGroup group;
            if (parent instanceof ViewGroup) {
                group = (ViewGroup) parent;
            } else {
                group = null;
            }

            if (group != null) {
                ViewUtilsKt.animateBackgroundColor(group, controller.dimColor, 300L, null);
            }
        }

    }

    public static void hideDim(DialogDimController controller) {

        final OverlayDialog dialog = controller.dialog.getDialog();

        if (dialog != null && dialog.getDimBehind()) {
            ViewParent parent = dialog.getParent();
            ViewGroup group;
            if (parent instanceof ViewGroup) {
                group = (ViewGroup) parent;
            } else {
                group = null;
            }

            if (group != null) {
                // A colour int of 0 is fully transparent, so this fades the dim away.
                ViewUtilsKt.animateBackgroundColor(group, 0, 300L, null);
            }
        }

    }
}
