package channels

import app.mdns.MdnsDiscoverer

/** Points the JmDNS callbacks at the discoverer whose scan is current. */
class SessionChannel {
    var owner: MdnsDiscoverer? = null
    val current: MdnsDiscoverer? get() = owner
}
