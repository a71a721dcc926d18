/*
 * Sets the view model's pending counter to zero while holding its mutex.
 */
package app.discovery3

import kotlinx.coroutines.sync.withLock

class ResetCounterLambda(private val viewModel: ServiceDiscovery) {

    suspend fun invoke() {
        viewModel.mutex.withLock { viewModel.pendingCount = 0 }
    }
}
