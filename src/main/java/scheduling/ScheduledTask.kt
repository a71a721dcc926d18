package scheduling

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import ssdp.cache.SsdpFetchJob
import ssdp.cache.SsdpPacketResponse
import java.util.Collections

/**
 * Fetches SSDP descriptions, one fetch per location at a time: a second request for a location
 * whose fetch is still running waits for that fetch. Locations that failed are remembered.
 */
class ScheduledTask(private val kind: Int) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val pending = HashMap<String, Deferred<SsdpPacketResponse>>()
    val failures: MutableSet<String> = Collections.synchronizedSet(HashSet())

    suspend fun fetchDescription(location: String): SsdpPacketResponse {
        val deferred = synchronized(pending) {
            pending.getOrPut(location) {
                scope.async { SsdpFetchJob(location, this@ScheduledTask).fetch(this) }
            }
        }
        return deferred.await()
    }

    fun close() {
        scope.cancel()
    }
}
