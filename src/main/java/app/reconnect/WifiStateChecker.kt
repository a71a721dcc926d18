package app.reconnect

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.dialog.CentralInfoView
import common.AppContext as App

/**
 * Checks if device has active wifi connection and, if so, dismisses the view
 * with the reconnect action.
 *
 * @property controller Remote connection instance (ConnectionMaintainer)
 *
 */
suspend fun WifiStateChecker(context: CentralInfoView, controller: ConnectionMaintainer) {
    val manager = App.getContext().getSystemService("connectivity") as ConnectivityManager
    val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
    // With no active network the capabilities are null, which is treated as wifi off.
    val isWifiOn = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    // Without wifi nothing happens: the view stays shown and no reconnect starts.
    if (isWifiOn)
        context.dismiss(onAnimationEnd = ReconnectDialogAction(controller, 0))
}
