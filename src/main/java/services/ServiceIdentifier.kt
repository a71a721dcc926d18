package services

/** The kinds of service a saved device was found by; saved devices keep their names. */
enum class ServiceIdentifier {
    SSDP,
    MDNS,
}
