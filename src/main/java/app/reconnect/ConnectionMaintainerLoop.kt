package app.reconnect

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.constraintlayout.core.parser.a_2
import com.bravovik.remotefortcl.App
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
    if (controller.reconnectingFlow.get()) {
        Log.d("ConnectionMaintainer", "- Already on reconnection exiting...")
        return
    } else
        Log.d("ConnectionMaintainer", "- upon reconnection. Setting isReconnecting = true")
    // The flag is set before the early exits below, so it stays set until ConnectionEstablisher
    // clears it.
    controller.reconnectingFlow.set(true)

    //no owner?? that's weird.
    if (controller.provider.activity == null || !controller.provider.activity!!.isResumed) {
        Log.d("ConnectionMaintainer", "- Exiting")
        return
    }

    //if connected, def. not needed to pop
    if (controller.connectedFlow.get()) {
        Log.d("ConnectionMaintainer", "- Exiting")
        return
    }

    // a_2.v gates the reconnect, and the run branch below handles activities it rejects.
    controller.provider.activity.takeIf { a_2.v(it) }?.let {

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
