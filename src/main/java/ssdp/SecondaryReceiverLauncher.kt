/*
 * Runs the multicast-port socket's reply loop on the IO dispatcher until it ends.
 */
package ssdp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SecondaryReceiverLauncher(
    private val client: SsdpClient,
) {
    suspend fun start() = withContext(Dispatchers.IO) {
        SecondaryResponseReceiver(client).receive(this)
    }
}
