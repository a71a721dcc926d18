/*
 * Attaches a gesture detector, driven by a DialogGestureListener, to a dialog's content view.
 * Touches on that view are routed through a ViewTouchHandler.
 */
package app.dialog2;

import android.content.Context;
import android.view.GestureDetector;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.dorvizo.ViewTouchHandler;

public final class GestureHelper {
    public final OverlayDialog dialog;
    public GestureDetector detector;



    public GestureHelper(@NonNull OverlayDialog dialog) {
        this.dialog = dialog;
    }

    public final void attachGestures(@NonNull ViewGroup dialogContent) {
        // Later calls return early once a detector exists, so a different content view passed
        // afterwards gets no listener.
        if (this.detector != null) {
            return;
        } else {
            Context context = dialogContent.getContext();
            GestureDetector gd = new GestureDetector(context, new DialogGestureListener(this, 0));
            this.detector = gd;
            dialogContent.setOnTouchListener(new ViewTouchHandler(this, 4));
        }
    }


}
