/*
 * Relays connectivity changes to the owner's listeners on the main thread by posting a
 * ListenerNotifyRunnable, type 0 when a network appears and 1 when it is lost.
 */
package youtube.player2

import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import network.ListenerOwner

class NetworkStateCallback(val owner: ListenerOwner) : ConnectivityManager.NetworkCallback() {

    val handler = Handler(Looper.getMainLooper())

    override fun onAvailable(network: Network) {
        handler.post(ListenerNotifyRunnable(owner, 0))
    }

    override fun onLost(network: Network) {
        handler.post(ListenerNotifyRunnable(owner, 1))
    }
}
