/*
 * Handles touches by kind: kind 0 watches for touches outside a balloon and may dismiss it, and
 * any other kind passes every event to an AdTouchView's touchSignals without consuming it.
 */
package app.balloon

import android.view.MotionEvent
import android.view.View
import app.ads.AdTouchView

class BalloonTouchListener(
    private val target: Any,
    private val kind: Int,
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean = when (kind) {
        0 -> { // touch outside the balloon
            // ACTION_OUTSIDE is consumed even when dismissWhenTouchOutside is false; every other
            // action returns false, so it keeps propagating.
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                target as PhotoSource
                if (target.builder.dismissWhenTouchOutside) {
                    target.dismiss()
                }
                true
            } else {
                false
            }
        }
        else -> {
            target as AdTouchView
            target.touchSignals?.zzd(event)
            false
        }
    }

}
