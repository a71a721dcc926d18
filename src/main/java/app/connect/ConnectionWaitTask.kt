package app.connect

import com.bumptech.glide.d
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

/**
 * Delegates the post-connection step to a shared suspending helper.
 */
suspend fun waitForConnection(activity: ConnectionActivity) {
    // All of the work is delegated here with the same activity.
    d.I(activity)
}
