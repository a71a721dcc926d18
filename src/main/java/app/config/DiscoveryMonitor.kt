package app.config

import app.devices.DeviceStopJob
import app.discovery3.DiscoveryLoopJob
import app.discovery3.ServiceDiscovery
import app.discovery3.StartDiscoveryLambda
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Drives one round of discovery: devices the discoverers find are handled as they come, the
 * round lasts as long as the slowest discoverer's timeout, then the discoverers are stopped and
 * the loop decides whether another round follows.
 */
suspend fun ConfigHolder.monitorDiscovery(discovery: ServiceDiscovery) {
    discovery.rateLimiter.enabled = true
    // The collector outlives the round, so it runs in the engine's scope; a second launch while
    // one is collecting returns at once.
    discovery.scope.launch { StartDiscoveryLambda(discovery).invoke() }
    val entries = discovery.mutex.withLock { discovery.devices.toList() }
    delay(entries.mapNotNull { it.timeout }.maxOrNull() ?: 0L)
    for (entry in entries) {
        if (entry.isRunning) DeviceStopJob(entry, false).run()
        discovery.removeSession(entry)
    }
    discovery.mutex.withLock { discovery.pendingCount++ }
    DiscoveryLoopJob(discovery).run()
}
