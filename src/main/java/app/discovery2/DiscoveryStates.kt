package app.discovery2

/**
 * What the discovery screen is showing: a search with no TVs yet, the found TVs, or no Wi-Fi (the
 * search view, whose line asks for the TV's Wi-Fi; nothing is searched).
 */
enum class DiscoveryState(val windowStyle: DiscoveryWindowStyle) {
    NO_DEVICES(DiscoveryWindowStyle.SEARCH),
    NORMAL(DiscoveryWindowStyle.SHOW_DEVICES),
    NO_WIFI(DiscoveryWindowStyle.SEARCH)
}

/** The same states under the name the no-Wi-Fi and scroll helpers use. */
typealias DiscoveryStyle = DiscoveryState

/** The three layouts of the screen's result area. */
enum class DiscoveryWindowStyle {
    SEARCH,
    CONNECT_TO_TV,
    SHOW_DEVICES
}
