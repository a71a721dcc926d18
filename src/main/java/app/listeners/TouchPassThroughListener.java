/*
 * Consumes every touch when passThrough is false and returns false when it is true, so the view's
 * own handling then receives the event.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

public final class TouchPassThroughListener implements View.OnTouchListener {
    public final boolean passThrough;

    public TouchPassThroughListener(boolean passThrough) {
        this.passThrough = passThrough;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return !passThrough;
    }
}
