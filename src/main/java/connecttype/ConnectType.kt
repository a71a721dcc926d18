package connecttype

/** How a found TV can be reached. */
enum class ConnectType {
    WIFI,
    BLUETOOTH
}
