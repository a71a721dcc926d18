package app.net

/** The transport a TV port is reached over. */
enum class Protocol {
    TCP,
    UDP
}
