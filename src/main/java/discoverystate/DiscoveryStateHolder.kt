package discoverystate

import android.content.Context
import app.mdns.MdnsDiscoverer
import discovery.DiscoveryListener
import discovery.startDiscovery
import javax.jmdns.JmDNS
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The JmDNS state of one mDNS discoverer: the JmDNS instance, the listener registered per service
 * type and the services already reported.
 */
class DiscoveryStateHolder(val discoverer: MdnsDiscoverer) {
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    val scope = CoroutineScope(SupervisorJob() + dispatcher)
    var jmDns: JmDNS? = null
    val listeners = HashMap<String, DiscoveryListener>()
    val discoveredNames: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())
    val names: List<String> get() = discoverer.types

    suspend fun startDiscovery(context: Context) = startDiscovery(context, this)
}
