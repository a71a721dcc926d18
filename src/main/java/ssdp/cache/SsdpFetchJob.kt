/*
 * Fetches device info for one location and stores it in ResponseCache on success. On a
 * non-cancellation error it adds the location to the holder's failures and rethrows.
 */
package ssdp.cache

import app.remote.fetchDeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import scheduling.ScheduledTask
import java.util.concurrent.CancellationException

class SsdpFetchJob(private val location: String, private val cacheHolder: ScheduledTask) {
    suspend fun fetch(scope: CoroutineScope): SsdpPacketResponse {
        // The scope's Job must be a Deferred, as from async, because it is compared with the
        // pending entry below.
        val deferred = scope.coroutineContext[Job] as Deferred<*>
        try {
            val info = fetchDeviceInfo(location)
            ResponseCache.store(location, info)
            return info
        } catch (e: CancellationException) {
            // Cancellation is rethrown without being recorded as a failure.
            throw e
        } catch (e: Exception) {
            cacheHolder.failures.add(location)
            throw e
        } finally {
            // Only drop the pending entry if it still belongs to this job
            synchronized(cacheHolder.pending) {
                if (cacheHolder.pending[location] === deferred)
                    cacheHolder.pending.remove(location)
            }
        }
    }
}
