package effects

import android.view.View

/**
 * The remove-ads screen's fifteenth-round effect: the view wobbles from side to side for the given
 * time, then stands still again.
 */
fun runTimedEffect(view: View, durationMs: Long) {
    val end = System.currentTimeMillis() + durationMs
    fun swing(toLeft: Boolean) {
        if (System.currentTimeMillis() >= end) {
            view.animate().rotation(0f).setDuration(150).start()
            return
        }
        view.animate().rotation(if (toLeft) -10f else 10f).setDuration(150).withEndAction { swing(!toLeft) }.start()
    }
    swing(true)
}
