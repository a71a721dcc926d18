package app.connect

import com.bumptech.glide.d
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity

/**
 * Updates the connection UI while a reconnect attempt is in progress.
 */
suspend fun updateReconnecting(activity: ConnectionActivity) {
    d.m(activity)?.dismiss(true)
    activity.updateTitle(titleRes = R.string.new_address_reconnecting)

    // Without an adapter there is nothing to reconnect, so the state stays as it is.
    val adapter = activity.adapter ?: return
    // The name is shown before the adapter is set active.
    val name = adapter.fetchName()
    activity.binding.deviceNameText.setText(name + " (Updated)")
    adapter.setActive(true)

    // Reached only when an adapter exists, because the early return skips it.
    activity.updateState(TimeoutState)
}
