package app.connect

/** Where the TV the connection screen connects to came from. */
enum class DiscoveredDevice {
    SAVED_DEVICE,
    AVAILABLE_DEVICE,
    MANUAL_DEVICE;

    companion object {
        fun resolveOrigin(name: String?): DiscoveredDevice? = values().firstOrNull { it.name == name }
    }
}
