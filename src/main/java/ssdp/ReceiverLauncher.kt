/*
 * Runs the unicast-socket reply loop on the IO dispatcher until it stops.
 */
package ssdp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReceiverLauncher(
    private val client: SsdpClient,
) {
    suspend fun start() = withContext(Dispatchers.IO) {
        ResponseReceiver(client).receive(this)
    }
}
