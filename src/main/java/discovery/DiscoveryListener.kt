/*
 * Bridges JmDNS callbacks into coroutines on the holder's scope: added services run
 * ServiceAddedAction on the IO dispatcher, and resolved services reach the current callbacks'
 * event channel.
 */
package discovery

import javax.jmdns.ServiceEvent
import javax.jmdns.ServiceListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.listeners.safeSend
import discoverystate.DiscoveryStateHolder

class DiscoveryListener(private val manager: DiscoveryStateHolder) : ServiceListener {
    override fun serviceAdded(ev: ServiceEvent) {
        manager.scope.launch(Dispatchers.IO) {
            ServiceAddedAction(ev, manager)
        }
    }

    override fun serviceRemoved(ev: ServiceEvent) {
    }

    override fun serviceResolved(ev: ServiceEvent) {
        manager.scope.launch {
            val key = "${ev.info.name}@${ev.info.port}"
            // Only forwards when add reports the key as new, so each name@port pair, e.g.
            // "printer@631", is sent once.
            if (manager.discoveredNames.add(key)) {
                manager.discoverer.callbacks.current?.eventChannel?.also { it.safeSend(ev) }
            }
        }
    }
}
