package discovery

import discoverystate.DiscoveryStateHolder
import javax.jmdns.ServiceEvent

/** A service was announced: ask JmDNS to resolve it, which reports it to serviceResolved. */
fun ServiceAddedAction(event: ServiceEvent, manager: DiscoveryStateHolder) {
    manager.jmDns?.requestServiceInfo(event.type, event.name, 1000)
}
