package app.dorvizo

import android.view.MotionEvent
import android.view.View
import app.dialog2.GestureHelper

/**
 * Each kind casts target to its own type, so pairing a kind with the wrong target throws
 * ClassCastException.
 */
class ViewTouchHandler(
    private val target: Any,
    private val kind: Int
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (kind) {
            4 -> return (target as GestureHelper).detector?.onTouchEvent(event) ?: false
        }
        return false
    }
}
