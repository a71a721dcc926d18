package discoverystate

/** Unregisters the service listeners and closes JmDNS, so the next scan starts afresh. */
class DiscoveryStopBlock(private val holder: DiscoveryStateHolder) {
    fun run() {
        val jmDns = holder.jmDns ?: return
        for ((type, listener) in holder.listeners) jmDns.removeServiceListener(type, listener)
        holder.listeners.clear()
        holder.discoveredNames.clear()
        holder.jmDns = null
        try {
            jmDns.close()
        } catch (_: Exception) {
        }
    }
}
