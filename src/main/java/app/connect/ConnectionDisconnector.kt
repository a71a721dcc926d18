package app.connect

import app.discovery3.ServiceDiscovery
import util.ConnectedAdapter as AdSignalUtils

/**
 * Switches the shared connection flag off.
 */
suspend fun disconnectConnection() {
    ServiceDiscovery.lazyScanner
    // The flag is set false unconditionally, whether or not a connection existed.
    AdSignalUtils.getSingleton().setConnected(false)
}
