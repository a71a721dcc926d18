package app.reconnect

import dialog.ReconnectStatus
import app.remote.findOverlayView
import app.pelrelix.coroutines.ResetStateTask
import android.util.Log
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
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
    controller.reconnectingFlow.setValue(false)
    // State reset only runs for the smart container. It is launched and not awaited.
    controller.provider.activity.takeIf { it is SmartPelreLixActivity }?.apply {
        lifecycleScope.launch(Dispatchers.Main) {
            ResetStateTask(this@apply)
        }
    }
}
