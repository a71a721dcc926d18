/*
 * Gives a view press feedback. On touch down the view shrinks to pressScale over 100 ms, and on up
 * or cancel TouchFeedback.resetScale scales it back to full size. The click action runs only for
 * an up inside the view, and every event is consumed.
 */
package app.touch.feedback

import android.view.MotionEvent
import android.view.View

class ScaleTouchListener @JvmOverloads constructor(
    val clickAction: ((View) -> Unit)? = null,
    val pressScale: Float = 0.92f
): View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_UP -> {
                TouchFeedback.resetScale(view)
                // Event coordinates are relative to the view, so a release at x = -5, or beyond
                // the width or height, ends the gesture without a click.
                if (
                    event.x < 0f ||
                    event.x > view.width ||
                    event.y < 0f ||
                    event.y > view.height
                ) return true
                clickAction?.invoke(view)
            }
            MotionEvent.ACTION_CANCEL ->
                TouchFeedback.resetScale(view)
            MotionEvent.ACTION_DOWN ->
                view.animate().scaleX(pressScale).scaleY(pressScale).setDuration(100).withEndAction(null).start()
        }
        return true
    }
}
