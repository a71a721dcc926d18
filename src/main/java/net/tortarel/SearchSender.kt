/*
 * Sends one SSDP search for the service's target through its client on the IO dispatcher; this is
 * the body of searchJob.
 */
package net.tortarel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchSender(private val service: DiscoveryService) {
    suspend operator fun invoke() {
        val client = service.registry

        val target = service.searchTarget
        withContext(Dispatchers.IO) {
            client.search(target)
        }
    }
}
