/*
 * Parses one SSDP response in the calling coroutine and hands the device to the handler's
 * listener, keeping its Job in the handler's shared set so cancelAll can cancel and join it.
 */
package upnp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock
import model.DiscoveredDevice

internal suspend fun CoroutineScope.search(handler: SsdpHandler, response: String, ip: String) {
    val currentJob = coroutineContext[Job]!!
    handler.mutex.withLock {
        // Checked under the lock, so the job either lands in cancelAll's snapshot or sees closed
        // and returns.
        if (handler.closed) return
        handler.jobs.add(currentJob)
    }

    // Failures are dropped; the job is unregistered in every case.
    try {
        val device: DiscoveredDevice = handler.parseResponse(response, ip)

        if (isActive && !handler.closed) {
            handler.device?.onDeviceFound(handler, device)
        }
    }catch (_: CancellationException) {}
    catch (_: Throwable) {}

    handler.mutex.withLock { handler.jobs.remove(currentJob) }
}
