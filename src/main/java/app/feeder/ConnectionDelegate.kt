package app.feeder

import android.content.Context
import app.alriza.AgtvProvider
import app.googletv.connection.GoogleTvConnection

/** Joins the Android TV adapter (viewModel) to its session (held by connectionManager). */
class ConnectionDelegate {
    lateinit var viewModel: AgtvProvider
    lateinit var connectionManager: ConnectionManager

    /**
     * Pairs with the TV at ip and opens its remote channel; the outcome reaches the adapter's
     * listener. ports are the TV's open ports, as the connection screen found them.
     */
    fun startConnection(context: Context, ip: String, name: String, ports: ArrayList<Int>) {
        // A TV whose remote port is shut has no Android TV remote service: the next connector tries.
        if (GoogleTvConnection.remotePort !in ports) {
            viewModel.listener?.onPairingError(viewModel, Exception("Error: No Android TV remote port"))
            return
        }
        connectionManager.start(context, ip, name)
    }
}
