package util

import android.content.Context
import app.devices.CommandSender
import app.devices.DeviceRepository
import java.io.Serializable

/**
 * The adapter of the TV the connection screen connected last; null until one has connected and
 * after a disconnect.
 */
object ConnectedAdapter {
    @Volatile
    var adapter: DeviceRepository? = null

    val connected: Boolean get() = adapter != null

    fun getSingleton(): ConnectedAdapter = this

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
