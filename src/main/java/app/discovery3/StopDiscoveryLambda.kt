/*
 * Checking and clearing enabled under the mutex lets only one caller get past it to call stop.
 * Later callers return early.
 */
package app.discovery3

import kotlinx.coroutines.sync.withLock

class StopDiscoveryLambda(
    private val viewModel: ServiceDiscovery
) {

    suspend fun invoke() {
        viewModel.mutex.withLock {
            if (!viewModel.rateLimiter.enabled) return
            viewModel.rateLimiter.enabled = false
        }
        viewModel.rateLimiter.stop()
    }
}
