/*
 * Runs the repeating M-SEARCH send loop for one search target on the IO dispatcher.
 */
package ssdp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchLauncher(
    private val client: SsdpClient,
    private val searchTarget: String,
) {
    suspend fun start() = withContext(Dispatchers.IO) {
        SearchSender(client, searchTarget).send(this)
    }
}
