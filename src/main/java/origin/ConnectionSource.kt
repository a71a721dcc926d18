package origin

/** The origin of a connection under the name the auto-connect start uses. */
typealias ConnectionSource = app.connect.DiscoveredDevice
