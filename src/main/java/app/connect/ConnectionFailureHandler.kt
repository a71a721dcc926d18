package app.connect

import app.remote.assets.RemoteUtils
import android.graphics.Color
import android.view.View
import app.listeners.animateScaleOut
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.connect.PairingRequestError
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.tools.MissingResourcesException

/**
 * Presents connection failures and decides whether to reconnect or show the failure screen.
 */
suspend fun handleConnectionFailure(activity: ConnectionActivity, error: Exception, retryAllowed: Boolean) {
    activity.dismissOverlay()
    // The pending request is cancelled before the decision, so it is cleared on both paths.
    RemoteUtils.cancelPendingRequest(activity)
    val isUserError = error is PairingRequestError.UserCancelledError
    val isMissingResourceError = error is MissingResourcesException
    // A saved device allows up to 3 reconnects; without one the limit is 0, so the first failure
    // is final.
    val maxReconnects = activity.loadSavedDevice()?.let { 3 } ?: 0
    // User cancellation and missing resources end the attempt whatever the reconnect count.
    if (isMissingResourceError || isUserError || activity.reconnectAttempts >= maxReconnects || !retryAllowed) {
        // The progress shrinks away; the failed state stays until the user closes the screen
        // (its Close button).
        activity.binding.progressView.animateScaleOut(doOnStart = { activity.binding.progressView.visibility = View.GONE })
        activity.binding.apply {
            statusFlipper.displayedChild = 1
            captionText.setText(R.string.connection_failed)
            statusText.setTextColor(Color.RED)
            statusText.text = activity.getString(R.string.ensure_same_network)
        }
    } else {
        // Only this branch keeps the screen for another attempt.
        activity.updateState(ReconnectState.instance)
    }
}
