package discovery

import app.devices.DeviceEntry

/** Base of the mDNS discoverer: the engine's start/stop map onto its own names. */
abstract class BaseDiscoverer : DeviceEntry() {
    abstract val type: DiscoveryType
    override val rank: Int = 1
    override val timeout: Long? get() = getTimeoutMillis()

    abstract fun getTimeoutMillis(): Long?
    abstract suspend fun isEnabled(): Boolean
    abstract suspend fun notifyListeners(notify: Boolean)

    suspend fun enabled(): Boolean = isEnabled()

    override suspend fun stop(notify: Boolean) = notifyListeners(notify)
}
