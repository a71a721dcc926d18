package app.devicesync

import app.remote.addMacs
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice

/** Adds the MACs a scan reports for a saved device; true when one was new. */
object MacAddressSync {
    suspend fun update(device: SavedContactableDevice, macs: List<String>): Boolean = addMacs(device, macs)
}
