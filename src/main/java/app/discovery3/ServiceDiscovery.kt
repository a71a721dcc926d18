/*
 * Runs a single shared discovery engine whose rounds launch one scan coroutine per device entry.
 * start resets the flags under the mutex and forces refresh, which checks running, pending
 * sessions and the device set, launches ScanWaitJob, holds a Wi-Fi multicast lock, clears found
 * devices and launches a DeviceScanJob per entry. The mutex guards the flags and session set that
 * those jobs and DiscoveryLoopJob also read. shutdown cancels the launched jobs, stops discovery,
 * releases the lock and stops running devices before notifying the listener.
 */
package app.discovery3

import android.content.Context
import android.net.wifi.WifiManager
import app.callbacks.CallbackParent
import app.devices.DeviceEntry
import app.devices.DeviceStopJob
import app.helpers.CommonUtils
import com.bravovik.remotefortcl.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ServiceDiscovery : CallbackParent {
    companion object {
        /**
         * Built on first access; every accessor in the companion returns this same instance.
         */
        val lazyScanner = lazy { ServiceDiscovery() }

        @JvmStatic
        fun getLazyScanner(): ServiceDiscovery = lazyScanner.value

        // The same engine under the names the screens use for it.
        @JvmStatic
        fun getSingleton(): ServiceDiscovery = lazyScanner.value

        @JvmStatic
        fun discoveryScanner(): ServiceDiscovery = lazyScanner.value

        val instance: ServiceDiscovery get() = lazyScanner.value
    }

    var listener: DiscoveryListener? = null

    /**
     * Zeroed by start; while nonzero with any active session, refresh returns without scanning.
     */
    var pendingCount: Int = 0
    var mode: Int = 0
    var restart: Boolean = true
    var stopped: Boolean = false
    /**
     * notifyStopped reports only when active is true and stopped is false; start sets both that
     * way.
     */
    var active: Boolean = false
    var running: Boolean = true
    val activeSessions = LinkedHashSet<Any?>()
    val rateLimiter = DeviceChannel()
    val stateHolder = DiscovererHolder(this)

    val mutex = Mutex()
    /**
     * With a SupervisorJob one failing scan does not cancel its siblings, and cancelChildren in
     * shutdown leaves the scope usable for later launches.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    var multicastLock: WifiManager.MulticastLock? = null
    val devices = LinkedHashSet<DeviceEntry>()
    val pendingDevices = LinkedHashSet<String>()

    suspend fun refresh(force: Boolean) {
        val canStart = mutex.withLock { running }
        if (!canStart) return

        val hasPending = mutex.withLock {
            pendingCount != 0 && activeSessions.isNotEmpty()
        }
        if (hasPending) return

        val hasNoDevices = mutex.withLock { devices.isEmpty() }
        // A non-forced refresh over an empty device set ends the round, as when DiscoveryLoopJob
        // calls refresh(false); start forces, so it goes on.
        if (!force && hasNoDevices) {
            notifyStopped()
            return
        }

        scope.launch { ScanWaitJob(this@ServiceDiscovery).run() }

        if (multicastLock == null) {
            val manager = App.instance!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val lock = manager.createMulticastLock("ServiceDiscoveryLock")
            // Not reference counted, so repeated refreshes keep a single hold.
            lock.setReferenceCounted(false)
            multicastLock = lock
        }
        multicastLock?.acquire()

        CommonUtils.clearDiscoveredDevices(this@ServiceDiscovery, force)
        listener?.onStateChanged(this@ServiceDiscovery, pendingCount)

        // Copied under the lock so every scan of this round gets the same set.
        val registrationTargets = mutex.withLock { pendingDevices.toSet() }
        for (entry in devices) {
            scope.launch {
                DeviceScanJob(this@ServiceDiscovery, entry, registrationTargets).run()
            }
        }
    }

    /** The discoverers of a round: the SSDP search and the mDNS browser. */
    suspend fun discoveryServices() = DiscoveryServicesLambda(this).invoke()

    suspend fun resume() = ServiceResumeLambda(this).invoke()

    // No cast discovery runs beside this engine, so there is nothing to stop.
    fun stopChromecastDiscovery() {}

    suspend fun stop(force: Boolean) = shutdown(force)

    suspend fun isDiscovering(): Boolean = mutex.withLock { running && active && !stopped }

    suspend fun shouldContinue(): Boolean = mutex.withLock { running && restart }

    suspend fun removeSession(entry: DeviceEntry) {
        mutex.withLock { activeSessions.remove(entry.sessionKey()) }
    }

    suspend fun hasActiveSessions(): Boolean = mutex.withLock { activeSessions.isNotEmpty() }

    suspend fun notifyStopped() {
        val shouldNotify = mutex.withLock {
            // Guards against double reports: after the first call sets stopped, later calls return
            // false until start clears it.
            if (stopped || !active) {
                false
            } else {
                stopped = true
                true
            }
        }
        if (!shouldNotify) return
        listener?.onStopped(this@ServiceDiscovery)
    }

    suspend fun start(mode: Int, restart: Boolean, clearPending: Boolean) {
        mutex.withLock {
            running = true
            pendingCount = 0
            this.mode = mode
            if (clearPending) {
                pendingDevices.clear()
            }
            this.restart = restart
            stopped = false
            active = true
        }
        refresh(true)
    }

    suspend fun shutdown(force: Boolean) {
        mutex.withLock {
            running = false
            // Without force, active turns false, so notifyStopped stays silent until the next
            // start.
            active = force
        }

        scope.coroutineContext.cancelChildren()
        withContext(Dispatchers.Default) {
            StopDiscoveryLambda(this@ServiceDiscovery).invoke()
        }

        try {
            // Released only if held, then dropped so the next refresh creates a fresh lock.
            multicastLock?.takeIf { it.isHeld }?.release()
            multicastLock = null
        } catch (_: Exception) {
        }

        // A forced stop with no active sessions reports at once and skips stopping devices.
        if (!hasActiveSessions() && force) {
            notifyStopped()
            return
        }

        for (entry in devices) {
            if (!entry.isRunning) continue
            // Each running entry is stopped in turn, one after another.
            withContext(Dispatchers.Default) { DeviceStopJob(entry, false).run() }
        }

        mutex.withLock { activeSessions.clear() }
        delay(500)

        if (force) notifyStopped()
    }

    override fun getCBParent(): Any = this
}
