/*
 * Forwards every device collected from the rate limiter to ServiceConnectedLambda. collect
 * suspends, so the stop step below runs only after collection returns.
 */
package app.discovery3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartDiscoveryLambda(private val viewModel: ServiceDiscovery) {

    suspend fun invoke() {
        val onDevice = ServiceConnectedLambda(viewModel)
        viewModel.rateLimiter.collect { onDevice.invoke(it) }
        // Collection has ended: shut the discovery down
        withContext(Dispatchers.IO) { StopDiscoveryLambda(viewModel).invoke() }
    }
}
