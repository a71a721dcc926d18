package ui

import android.view.View

/** Ends a fade: settles the view's alpha and visibility, then runs the caller's action. */
class AlphaEndAction(
    private val view: View,
    private val toAlpha: Float,
    private val startGone: Boolean,
    private val action: Runnable?,
) : Runnable {
    override fun run() {
        view.alpha = toAlpha
        if (startGone) view.visibility = View.GONE
        action?.run()
    }
}
