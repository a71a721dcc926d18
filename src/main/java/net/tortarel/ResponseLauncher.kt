/*
 * Runs ResponseProcessor on the IO dispatcher, suspending until its receive loop ends.
 */
package net.tortarel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResponseLauncher(private val service: DiscoveryService) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            ResponseProcessor(service).process(this)
        }
    }
}
