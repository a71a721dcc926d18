package net.tortarel

import model.DiscoveredDevice
import upnp.DeviceListener
import upnp.SsdpHandler

/** Passes each parsed SSDP device on to the engine through the discoverer's holder. */
class SsdpDeviceConnector : DeviceListener {
    var value: DiscoveryService? = null

    override suspend fun onDeviceFound(handler: SsdpHandler, device: DiscoveredDevice) {
        value?.holder?.dispatchIfReady(device)
    }
}
