package app.signals

import app.connect.updateConnectedStatus
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

/** The connected screen's labels. */
suspend fun ConnectionActivity.handleConnectedState() = updateConnectedStatus(this)
