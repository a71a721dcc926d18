package ui.devices

import app.helpers.CommonUtils
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice

/**
 * One tile of the saved-TV grid: the label (the nickname, else the name), the avatar and colour
 * names, and whether the TV just answered from a new address.
 */
class DeviceListItem(val id: String, val label: String, val avatarId: String, val colorName: String) {
    var updated = false

    companion object {
        val detailsFetcher = Fetcher()
    }

    class Fetcher {
        suspend fun fetch(device: SavedContactableDevice): DeviceListItem {
            val nickname = CommonUtils.getNickname(device)
            val label = nickname.ifEmpty { CommonUtils.getName(device) }
            return DeviceListItem(device.id, label, CommonUtils.getAvatarName(device), CommonUtils.getBackgroundColorName(device))
        }
    }
}
