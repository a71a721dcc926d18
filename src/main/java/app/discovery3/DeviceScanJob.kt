/*
 * Runs the scan of one device entry: it returns if discovery is not running, registers the entry's
 * session key, gives the entry the engine's holder, and runs DeviceScanBody on the default
 * dispatcher.
 */
package app.discovery3

import app.devices.DeviceEntry
import app.devices.DeviceScanBody
import com.bravovik.remotefortcl.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

class DeviceScanJob(
    private val discovery: ServiceDiscovery,
    private val devices: DeviceEntry,
    private val scanTargets: Set<*>
) {
    suspend fun run() {
        val canRun = discovery.mutex.withLock { discovery.running }
        if (!canRun) return
        discovery.mutex.withLock {
            // The key stays until removeSession or shutdown drops it; while present, refresh with
            // nonzero pendingCount returns early.
            discovery.activeSessions.add(devices.sessionKey())
        }
        devices.kind = discovery.stateHolder
        val context = App.instance!!.applicationContext
        withContext(Dispatchers.Default) {
            DeviceScanBody(devices, context, scanTargets).run()
        }
    }
}
