/*
 * When the popup window closes, stops and resets any animation on the balloon view, clears it,
 * dismisses the balloon, and only then calls the optional listener's onDismiss.
 */
package app.balloon

import android.view.View
import android.widget.PopupWindow

/** Dismiss listener of the balloon's window. */
class BalloonDismissListener(
    private val balloon: PhotoSource,
    private val callback: TooltipAnchorListener?
) : PopupWindow.OnDismissListener {

    override fun onDismiss() {
        val view: View = balloon.binding.balloon
        view.animation?.let {
            it.cancel()
            it.reset()
        }
        view.clearAnimation()
        balloon.dismiss()
        callback?.onDismiss()
    }
}
