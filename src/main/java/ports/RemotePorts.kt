package ports

import app.net.ConnectionPort

/** The ports the TV connectors talk on (Roku ECP, Android TV remote); a reconnect probes them. */
object RemotePorts {
    val defaultPorts: List<ConnectionPort> = listOf(ConnectionPort(8060), ConnectionPort(6466))
}
