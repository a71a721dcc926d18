package network

import app.net.ConnectionPort
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PortScanner {

    var job: Deferred<List<Int>>? = null

    suspend fun findOpenPorts(host: String, ports: List<ConnectionPort>, port: Int?): List<ConnectionPort> {

        // The selected port always comes first and is kept whether or not it answers.
        return PortScanner.run {
            val selectedPort = port?.let {
                ConnectionPort(it)
            }

            // A host containing ':' is not scanned, and every listed port is returned.
            if (host.contains(":")) {
                val effectivePorts = (listOfNotNull(selectedPort) + ports).distinctPorts()
                return effectivePorts

            } else {

                val portsWithoutCustom = ports.filter { it != selectedPort }

                val dalnoLorResults = withContext(Dispatchers.IO) {
                    ScanOnWifi(portsWithoutCustom.mapTo(ArrayList()) { it.port }, host).scan()
                }
                // Keeps every listed entry whose number answered, including several protocols
                // sharing one number.
                val filteredRemotePorts = ports.filter { it.port in dalnoLorResults.toSet() }
                val effectivePorts = (listOfNotNull(selectedPort) + filteredRemotePorts).distinctPorts()

                return effectivePorts

            }

        }

    }

    /**
     * The first occurrence wins, so the selected port beats a listed entry with the same protocol
     * and number.
     */
    private fun List<ConnectionPort>.distinctPorts(): List<ConnectionPort> {
        return this.distinctBy { Pair(it.protocol, it.port) }
    }

}
