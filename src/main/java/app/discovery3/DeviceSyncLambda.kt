/*
 * Processes one discovered device. For mDNS devices it first pulls a MAC address out of a wakeup
 * attribute. It then claims the device identifier in the shared pending set under the view model's
 * mutex, so repeat sightings stop there. Unknown devices are registered as new. Saved ones get
 * their MACs, info and last IP refreshed, then are registered with a flag that is true when the IP
 * changed.
 */
package app.discovery3

import app.devicesync.DeviceInfoSync
import app.devicesync.MacAddressSync
import app.discovery4.MdnsDevice
import app.upnp.UpnpDevice
import app.helpers.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import savedDevices.SavedDevicesStore

class DeviceSyncLambda(private val viewModel: ServiceDiscovery, private val device: UpnpDevice) {

    suspend fun invoke() {
        if (!viewModel.hasActiveSessions()) return
        val castDevice = device as? MdnsDevice
        if (castDevice != null) {
            // A "wakeup" attribute may carry the device's MAC address
            val wakeup = castDevice.attributes.entries.firstOrNull { it.key.contains("wakeup") }?.value
            val mac = if (wakeup != null) {
                // Matches text such as "MAC=aa:bb:cc:dd:ee:ff;" in any letter case. It needs six
                // colon-separated hex pairs followed by a semicolon, otherwise mac stays null.
                Regex("(?i)\\bMAC=([0-9A-F]{2}(?::[0-9A-F]{2}){5});").find(wakeup)?.groups?.get(1)?.value
            } else {
                null
            }
            if (mac != null) {
                val macs = castDevice.macAddresses.toMutableList()
                macs.add(mac)
                castDevice.macAddresses = macs
            }
        }
        val added = viewModel.mutex.withLock {
            viewModel.pendingDevices.add(device.uniqueIdentifier)
        }
        // add returns false when the identifier is already pending, so a second sighting of the
        // same device ends here.
        if (!added) return
        val saved = SavedDevicesStore.instance.findDevice(device)
        if (saved == null) {
            withContext(Dispatchers.IO) { DeviceRegistrationLambda(device, viewModel, null, false).invoke() }
            return
        }
        var macsUpdated = false
        val macList = device.macList()
        if (macList != null) {
            macsUpdated = MacAddressSync.update(saved, macList)
        }
        DeviceInfoSync.update(saved, device.uniqueIdentifier, device.deviceType)
        // The stored IP is read before setLastIp overwrites it, so this compares the old value
        // with the new one.
        val ipChanged = CommonUtils.getLastIp(saved) != device.ip
        CommonUtils.setLastIp(saved, device.ip)
        withContext(Dispatchers.IO) { DeviceRegistrationLambda(device, viewModel, saved, ipChanged).invoke() }
    }
}
