package network

/** Told by ConnectivityMonitor how the phone is connected, first on registering, then on changes. */
interface ConnectivityListener {
    fun onCellular() {}
    fun onWifi() {}
    fun onDisconnected() {}
    fun onStateChanged(state: NetworkType)
}
