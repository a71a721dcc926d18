package app.reconnect

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import common.AppContext as App
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reports a disconnection once: marks the controller as reconnecting and, if the activity is
 * resumed and the connection is not considered connected, reconnects when wifi is available
 * or retries otherwise.
 *
 */
suspend fun ConnectionMaintainerLoop(controller: ConnectionMaintainer) {

    Log.d("ConnectionMaintainer", "- Trying to report disconnection...")

    //can't report disconnection more than once
    if (controller.reconnectingFlow.getValue()) {
        Log.d("ConnectionMaintainer", "- Already on reconnection exiting...")
        return
    } else
        Log.d("ConnectionMaintainer", "- upon reconnection. Setting isReconnecting = true")
    // The flag is set before the early exits below, so it stays set until ConnectionEstablisher
    // clears it.
    controller.reconnectingFlow.setValue(true)

    //no owner?? that's weird.
    if (controller.provider.activity == null || !controller.provider.activity!!.isResumed) {
        Log.d("ConnectionMaintainer", "- Exiting")
        return
    }

    //if connected, def. not needed to pop
    if (controller.connectedFlow.getValue()) {
        Log.d("ConnectionMaintainer", "- Exiting")
        return
    }

    // Only the smart container reconnects; the run branch below handles any other activity.
    controller.provider.activity.takeIf { it is SmartPelreLixActivity }?.let {

        //also check for wifi validation
        Log.d("ConnectionMaintainer", "- Checking wifi")
        val manager = App.getContext().getSystemService("connectivity") as ConnectivityManager
        val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // With no active network the capabilities are null, which counts as no wifi and takes the
        // retry path.
        if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false) {
            Log.d("ConnectionMaintainer", "- Popping and reconnecting")
            // Both paths run on the main thread and are awaited before this function returns.
            withContext(Dispatchers.Main) {
                ReconnectCoroutine2(controller)
            }
        } else {
            withContext(Dispatchers.Main) {
                ReconnectRetryAction(controller)
            }
        }
    } ?: run {
        println("Weird! Activity is not SmartPelreLixActivity! Exiting (no maintain connection)")
    }
}
