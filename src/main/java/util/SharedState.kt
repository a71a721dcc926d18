package util

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.devices.CommandSender
import app.devices.DeviceRepository
import connection.ConnectionOutcomeBase
import java.io.Serializable

/**
 * The adapter of the TV the connection screen connected last; null until one has connected and
 * after a disconnect.
 */
object ConnectedAdapter {
    @Volatile
    var adapter: DeviceRepository? = null
        set(value) {
            field = value
            // Each connection gets its own news, so a container opened on a new connection hears
            // nothing of an earlier one's reconnects.
            dialog = MutableLiveData()
        }

    val connected: Boolean get() = adapter != null

    fun getSingleton(): ConnectedAdapter = this

    /**
     * What the reconnect hears about this connection (a reconnect's outcome, a cancel); the remote
     * container's ConnectionMaintainer observes it while the container shows.
     */
    var dialog = MutableLiveData<ConnectionOutcomeBase>()
        private set

    /**
     * Stops what the adapter has in flight (a Roku's socket) when a reconnect is given up on, so
     * the attempt can't still report in; the adapter stays for the next attempt.
     */
    suspend fun awaitGlide() {
        adapter?.handleRequest()
    }

    /** Switching the connection off closes the adapter (its socket, if any) and forgets it. */
    suspend fun setConnected(connected: Boolean) {
        if (connected) return
        val current = adapter ?: return
        adapter = null
        current.handleRequest()
    }
}

/**
 * The connected TV's adapter, as the remote screens reach it to send keys. The argument is the
 * caller's wait policy; the adapter is held in memory, so there is nothing to wait for.
 */
fun initSharedState(delay: Any?): DeviceRepository? = ConnectedAdapter.adapter

/** Sends one remote command to the TV; null when the TV took it, else the error. */
suspend fun DeviceRepository.sendKey(context: Context, key: String): Serializable? =
    (this as? CommandSender)?.sendCommand(context, key)
