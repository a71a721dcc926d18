/*
 * Holds the details sheet's data for a saved device. load builds it in one suspend call, reading
 * each field through CommonUtils.
 */
package devicedetails

import app.helpers.CommonUtils
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice

/**
 * Details of a saved device.
 */
data class SavedDeviceDetailsItem(
    val id: String,
    val name: String,
    override val ip: String,
    override val isConnected: Boolean,
    val nickname: String,
    val avatarName: String,
    val initialServiceIdentifiers: Set<String>,
    val token: String?,
    val lastConnectedPort: Int?,
) : DeviceDetailsItem {

    // The sheet's item is read from the saved TV; flag is whether it is the connected one.
    companion object {
        /**
         * Only the keys of the service identifier map are kept. The token and the last connected
         * port can be null.
         */
        suspend fun load(device: SavedContactableDevice, flag: Boolean): SavedDeviceDetailsItem {
            return SavedDeviceDetailsItem(
                CommonUtils.getId(device),
                CommonUtils.getName(device),
                CommonUtils.getIp(device),
                flag,
                CommonUtils.getNickname(device),
                CommonUtils.getAvatarName(device),
                CommonUtils.getServiceIdentifiers(device).keys,
                CommonUtils.getToken(device),
                CommonUtils.getLastConnectedPort(device)
            )
        }
    }
}
