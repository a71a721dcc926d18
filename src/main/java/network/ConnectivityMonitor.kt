package network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.appcompat.app.AppCompatActivity

class ConnectivityMonitor() : BroadcastReceiver() {

    var listeners: ArrayList<ConnectivityListener>? = null
    private var state: NetworkType? = null
    private var registered = false

    companion object {
        val instance: ConnectivityMonitor by lazy {
            ConnectivityMonitor()
        }
    }

    /**
     * Reports DISCONNECTED when there is no active network or its capabilities are unavailable.
     */
    private fun currentState(context: Context): NetworkType {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork ?: return NetworkType.DISCONNECTED
        val caps = cm.getNetworkCapabilities(network) ?: return NetworkType.DISCONNECTED

        // Cellular is checked before Wi-Fi, so a network with both transports reports CELLULAR,
        // and any other transport reports DISCONNECTED.
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.CELLULAR
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
            else -> NetworkType.DISCONNECTED
        }
    }

    /**
     * Each listener gets its specific callback and then onStateChanged. Nothing happens until a
     * listener is added.
     */
    private fun dispatchState(result: NetworkType) {
        listeners?.forEach { l ->
            when (result) {
                NetworkType.CELLULAR -> l.onCellular()
                NetworkType.WIFI -> l.onWifi()
                NetworkType.DISCONNECTED -> l.onDisconnected()
            }
            l.onStateChanged(result)
        }
    }

    fun register(activity: AppCompatActivity) {
        // Repeated calls return early, so the initial state is dispatched only once per
        // registration.
        if (registered) return
        registered = true

        val initial = currentState(activity)
        state = initial
        dispatchState(initial)

        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION).apply {
            priority = 100
        }
        activity.registerReceiver(this, filter)
    }

    fun addListener(l: ConnectivityListener) {
        if (listeners == null) listeners = ArrayList()
        // Adding the same listener again does nothing.
        if (l !in listeners!!) listeners!!.add(l)
    }

    fun unregister(activity: AppCompatActivity) {
        if (!registered) return
        registered = false

        // A failed unregister is ignored so the monitor still resets and can register again.
        try {
            activity.unregisterReceiver(this)
        } catch (_: Exception) {
        }

        state = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        val newState = currentState(context)
        // Broadcasts that leave the derived state unchanged are dropped, so listeners hear only
        // transitions.
        if (newState == state) return
        state = newState
        dispatchState(newState)
    }
}
