package app.connect

import app.listeners.animateScaleOut
import app.util4.fadeIn
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

/**
 * Prepares the connection screen and animates the progress indicator before attempting adapters.
 */
suspend fun setupConnection(activity: ConnectionActivity) {
    activity.prepareConnection()
    fadeIn(activity.binding.statusText)
    // connect() runs only in doAfter, so the attempt begins after the progress view's scale-out;
    // the title is set first.
    animateScaleOut(
        v = activity.binding.progressView,
        doBefore = { activity.setTitle(R.string.connecting) },
        doAfter = { activity.connect() },
    )
}
