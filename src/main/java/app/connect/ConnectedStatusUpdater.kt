package app.connect

import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

/**
 * Updates UI labels when an adapter successfully connects.
 */
suspend fun updateConnectedStatus(activity: ConnectionActivity) {
    // Only labels change here; the connection state is left as it is.
    activity.updateTitle(title = activity.getString(R.string.connected))
    // The header's state line was left on "Connecting…" once connected.
    activity.binding.connectingView.setText(R.string.connected)
    activity.binding.captionText.setText(R.string.your_connected_to)
}
