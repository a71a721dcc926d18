package device

/** How a found device was discovered; SSDP and mDNS are the two scanners the engine runs. */
enum class DeviceType {
    SSDP,
    MDNS,
    BLUETOOTH,
    EXTERNAL_TV
}
