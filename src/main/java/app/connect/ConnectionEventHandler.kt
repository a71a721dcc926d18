/*
 * Routes one connection result to its response. A connected or failed adapter first saves its
 * device and then moves the activity to the matching state. A help request opens the help screen
 * marked as connected, and progress text is set as the title on the main thread. Reconnection runs
 * in the activity's lifecycle scope, and a cancellation clears any pending request. Checks run top
 * to bottom and the first match wins. Searching, Pairing, Connecting, a FAILURE outcome and any
 * unmatched value do nothing.
 */
package app.connect

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.devices.storeDevice
import app.dialog2.OverlayDialog
import app.remote.assets.RemoteUtils
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.help.HelpSelectionActivity
import connection.AdapterConnected
import connection.AdapterConnectionFailed
import connection.Connecting
import connection.ConnectionOutcome
import connection.HelpRequested
import connection.Pairing
import connection.ProgressUpdate
import connection.ReconnectionStarted
import connection.RequestCancelled
import connection.ResultValue
import connection.Searching
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles discrete connection events and routes them to their matching behaviors.
 */
suspend fun handleConnectionEvent(event: ResultValue, activity: ConnectionActivity) {
    when {
        event is AdapterConnected -> {
            storeDevice(activity, event.device)
            activity.updateState(ConnectedState.instance)
        }
        event is AdapterConnectionFailed -> {
            storeDevice(activity, event.device)
            activity.updateState(FailedState(event.error, true))
        }
        event is HelpRequested -> {
            val intent = Intent(activity, HelpSelectionActivity::class.java)
            intent.putExtra("is_device_connected", true)
            activity.startActivity(intent)
        }
        event is Searching || event is Pairing || event is Connecting -> Unit
        event is ProgressUpdate -> withContext(Dispatchers.Main) {
            activity.updateTitle(event.message, null, null)
        }
        event is RequestCancelled -> RemoteUtils.cancelPendingRequest(activity)
        // This is launched rather than awaited, so the handler returns before the reconnection
        // work finishes.
        event is ReconnectionStarted -> activity.lifecycleScope.launch(Dispatchers.Main) {
            handleReconnectionStarted(event, activity)
        }
        // SUCCESS and FAILURE are matched by equality rather than by type, so they are tried only
        // after every type check above fails.
        event == ConnectionOutcome.SUCCESS -> OverlayDialog.show(activity)
        event == ConnectionOutcome.FAILURE -> Unit
    }
}
