package util

import android.content.Context
import app.commands.RemoteDelegateHub
import app.devices.CommandSender
import app.devices.DeviceRepository
import java.io.Serializable

/**
 * The process's one remote hub (the remote screen's view model): the adapter of the TV the
 * connection screen connected last, and that connection's news.
 */
object ConnectedAdapter : RemoteDelegateHub() {
    fun getSingleton(): ConnectedAdapter = this
}

/**
 * The connected TV's adapter, as the remote screens reach it to send keys. The argument is the
 * caller's wait policy; the adapter is held in memory, so there is nothing to wait for.
 */
fun initSharedState(delay: Any?): DeviceRepository? = ConnectedAdapter.adapter

/** Sends one remote command to the TV; null when the TV took it, else the error. */
suspend fun DeviceRepository.sendKey(context: Context, key: String): Serializable? =
    (this as? CommandSender)?.sendCommand(context, key)
