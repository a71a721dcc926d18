package discovery

/** The kind of service browse a discoverer runs. */
enum class DiscoveryType {
    MDNS
}
