package interstitial

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener
import orientation.OrientationHolder

/**
 * Keeps the IR-input container upright as the phone turns: the IR sender sits in the audio jack,
 * so the phone is often pointed jack first, upside down. Held by [holder] while it listens.
 */
class OrientationListener(
    private val activity: Activity,
    private val holder: OrientationHolder
) : OrientationEventListener(activity) {

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN || holder.listener !== this) return
        activity.requestedOrientation = when (orientation) {
            in 135..225 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
            in 0..45, in 315..359 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else -> return
        }
    }
}
