package network

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class ProbeInBatches(private val ports: ArrayList<Int>, private val host: String) {

    suspend fun probeInBatches(): List<Int> = coroutineScope {
        val aggregated = ArrayList<Int>()
        // At most 12 probes run at once, with a 100 ms pause before each batch. For example, 30
        // ports run as 12, 12 and 6.
        val batchSize = 12
        var i = 0
        while (i < ports.size) {
            if (!isActive) break

            delay(100L)

            val end = minOf(i + batchSize, ports.size)
            val batch = ArrayList(ports.subList(i, end))
            val results = ProbeAllPorts(batch, host).probeAll()
            aggregated.addAll(results)

            i += batchSize
        }

        aggregated

    }

}
