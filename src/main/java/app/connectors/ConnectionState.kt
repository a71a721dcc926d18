package app.connectors

import app.devices.DeviceRepository
import app.devices.DeviceType
import app.devices.PairingCallback
import app.net.ConnectionPort

/**
 * One connection attempt as the connectors' setup runs it: the connector types to try (the one
 * that connected last first) and which one is tried (index), the TV's open ports (connectorTypes,
 * handed to the connector), and the connector that runs. The connector reports to it, and it hands
 * the news on to hub, the listener of the screen that started the attempt.
 */
class ConnectionState(val hub: PairingCallback) : PairingCallback by hub {
    var connected = false
    var index = 0
    var connectors = ArrayList<DeviceType>()
    var connectorTypes: List<ConnectionPort> = emptyList()
    var connector: DeviceRepository? = null
    val devices = ArrayList<Any>()
    var errorCount = 0

    /** Ends the attempt with error (a generic one when null), as the connector's failure. */
    fun fail(error: Exception?) = hub.onPairingFailed(connector, error ?: Exception("Unknown error"))
}
