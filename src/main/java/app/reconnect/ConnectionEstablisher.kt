package app.reconnect

import dialog.ReconnectStatus
import app.remote.findOverlayView
import app.pelrelix.coroutines.ResetStateTask
import android.util.Log
import androidx.constraintlayout.core.parser.a_2
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Upon remote connection, marks the overlay dialog as connected, clears the reconnecting flag
 * and resets the state of the activity.
 *
 * @property controller Remote connection instance (ConnectionMaintainer)
 *
 */
suspend fun ConnectionEstablisher(controller: ConnectionMaintainer) {
    controller.findOverlayView()?.setStatus(ReconnectStatus.CONNECTED)
    Log.d("ConnectionMaintainer", "- Did maintained connection! Allowing clicks!")
    // Clearing this flag lets ConnectionMaintainerLoop report a later disconnection again.
    controller.reconnectingFlow.set(false)
    // State reset only runs when a_2.v accepts the activity. It is launched and not awaited.
    controller.provider.activity.takeIf { a_2.v(it) }?.apply {
        lifecycleScope.launch(Dispatchers.Main) {
            ResetStateTask(this@apply)
        }
    }
}
