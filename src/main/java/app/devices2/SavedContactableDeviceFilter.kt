package app.devices2

import app.helpers.CommonUtils.getIp
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice

/**
 * Predicate that matches [SavedContactableDevice]s whose IP address equals [expectedName].
 */
private class SavedContactableDeviceFilter(private val expectedName: String) {
    suspend fun matches(device: SavedContactableDevice): Boolean {
        // Exact string match on the IP; any other spelling of the address does not match.
        return getIp(device) == expectedName
    }
}
