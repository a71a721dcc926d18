package app.connect

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

/**
 * Delegates the post-connection step to a shared suspending helper.
 */
suspend fun waitForConnection(activity: ConnectionActivity) {
    // All of the work is delegated here with the same activity.
    activity.stopAndFinish()
}
