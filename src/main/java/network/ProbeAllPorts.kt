package network

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class ProbeAllPorts(private val ports: List<Int>, private val host: String) {

    /**
     * Probes every port concurrently. Results keep the input order, without unreachable ports.
     */
    suspend fun probeAll(): List<Int> = coroutineScope {
        val results = ports.map { port ->
            async {
                ReachabilityProbe(host, port).probe()
            }
        }

        results.awaitAll().filterNotNull()

    }

}
