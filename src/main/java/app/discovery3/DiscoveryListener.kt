package app.discovery3

import app.upnp.UpnpDevice
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice

/** What the engine reports to the screen that runs it. */
interface DiscoveryListener {
    /** A saved device was found again; ipChanged tells whether it answered from a new address. */
    suspend fun onDeviceRegistered(discovery: ServiceDiscovery, saved: SavedContactableDevice, device: UpnpDevice, ipChanged: Boolean)

    suspend fun onNewDevice(discovery: ServiceDiscovery, device: UpnpDevice)

    fun onStopped(discovery: ServiceDiscovery)

    suspend fun onStateChanged(discovery: ServiceDiscovery, rounds: Int)

    fun onSuspendComplete(discovery: ServiceDiscovery, rounds: Int)
}
