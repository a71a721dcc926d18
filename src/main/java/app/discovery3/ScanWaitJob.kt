/*
 * Hands the engine to ConfigHolder.monitorDiscovery and suspends until that call returns.
 */
package app.discovery3

import app.config.ConfigHolder
import app.config.monitorDiscovery

class ScanWaitJob(private val manager: ServiceDiscovery) {
    suspend fun run() {
        ConfigHolder.monitorDiscovery(manager)
    }
}
