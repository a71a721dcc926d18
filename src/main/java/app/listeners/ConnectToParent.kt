package app.listeners

import android.view.View

/**
 * Moves a bottom dialog from its place at the parent's bottom by offset pixels (negative moves it
 * down, as a drag does), over duration ms; endAction runs when it stands there.
 */
fun animateConnectToParent(view: View, offset: Int, duration: Long, endAction: (() -> Unit)?) {
    view.animate().cancel()
    if (duration == 0L) {
        view.translationY = -offset.toFloat()
        endAction?.invoke()
        return
    }
    view.animate().translationY(-offset.toFloat()).setDuration(duration).withEndAction { endAction?.invoke() }.start()
}
