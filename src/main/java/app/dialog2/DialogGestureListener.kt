package app.dialog2

import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import app.media.list.CastMediaFragment

/**
 * mode fixes the type of obj: 0 means GestureHelper, 1 means ZoomableImageView, anything else
 * means CastMediaFragment. A mismatch throws ClassCastException.
 */
class DialogGestureListener(val obj: Any, val mode: Int) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        return when (mode) {
            // Returning true claims the down event, so the rest of the gesture reaches this
            // detector.
            0 -> true
            1 -> {
                true
            }
            else -> super.onDown(e)
        }
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        when (mode) {
            0 -> {
                val clickX = e.x
                val clickY = e.y
                val c = obj as GestureHelper

                // Check if the tap is outside the dialog
                val isInsideDialog = c.dialog.dialog?.run {
                    val viewRect = Rect()
                    getHitRect(viewRect)
                    viewRect.contains(clickX.toInt(), clickY.toInt())
                } ?: false

                if (!isInsideDialog) {
                    // Dismiss the dialog if the tap is outside
                    c.dialog.dialog?.dismiss(true)
                } else {
                    // A tap on the dialog closes one that closes on a tap
                    c.dialog.dialog?.dismissIfTappable()
                }

                // Always consume the tap
                return true
            }
            else -> {
                // Get the RecyclerView from the binding
                val recyclerView =
                    (obj as CastMediaFragment).binding?.rv
                if (recyclerView != null) {

                    // Get the item under the touch event coordinates
                    val child = recyclerView.findChildViewUnder(
                        e.x - recyclerView.left, e.y - recyclerView.top
                    )
                    if (child != null) {
                        // Perform the click action on the item view itself
                        child.performClick()
                    }
                }
                return true
            }
        }
        return super.onSingleTapUp(e)
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        when (mode) {
            else -> return super.onDoubleTapEvent(e)
        }
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        when (mode) {
            else -> return super.onSingleTapConfirmed(e)
        }
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return when (mode) {
            // Only the current move event is passed to the swipe handler. The scroll distances are
            // ignored.
            else -> {
                super.onScroll(e1, e2, distanceX, distanceY)
            }
        }
    }
}
