package upnp

import model.DiscoveredDevice

/** Receives the devices SsdpHandler parses from search replies. */
interface DeviceListener {
    suspend fun onDeviceFound(handler: SsdpHandler, device: DiscoveredDevice)
}

/** The SSDP discoverer's side of the same callback. */
typealias SsdpListener = DeviceListener
