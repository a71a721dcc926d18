package app.devices

import android.content.Context
import app.discovery3.DiscovererHolder

/**
 * One discoverer the engine runs (SSDP or mDNS). The engine sets [kind] before it starts the
 * discoverer; found devices go through it to the engine.
 */
abstract class DeviceEntry {
    var kind: DiscovererHolder? = null
    val holder: DiscovererHolder? get() = kind
    var isRunning: Boolean = false
    var scanCallback: ScanCallback? = null

    /** The engine keeps discoverers in a set ordered by rank, so each needs its own rank. */
    abstract val rank: Int

    /** How long one round of this discoverer runs before the engine stops it. */
    open val timeout: Long? get() = null

    fun sessionKey(): Any = this

    abstract suspend fun start(context: Context, interfaces: Set<*>)

    abstract suspend fun stop(notify: Boolean)
}

/** Told when a discoverer ends its round on its own. */
fun interface ScanCallback {
    suspend fun onScanFinished(entry: DeviceEntry)
}
