package app.connect

import app.listeners.animateScaleOut
import app.util4.fadeIn
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

/**
 * Prepares the connection screen and animates the progress indicator before attempting adapters.
 */
suspend fun setupConnection(activity: ConnectionActivity) {
    activity.prepareConnection()
    fadeIn(activity.binding.statusText)
    // connect() runs only once the progress view has shrunk and grown back; the title is set in
    // between.
    activity.binding.progressView.animateScaleOut(
        doOnStart = { activity.setTitle(R.string.connecting) },
        doOnEnd = { activity.lifecycleScope.launch { activity.connect() } },
    )
}
