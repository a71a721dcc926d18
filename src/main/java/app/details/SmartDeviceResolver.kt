/*
 * Acts as the edit dialog's callback for the saved device behind the owner's details sheet. Each
 * callback first finds that device through fetchDeviceName and stores the new name as its avatar
 * or nickname. It then updates the sheet on the main thread, and returns false if anything along
 * the way is null.
 */
package app.details

import androidx.appcompat.widget.AppCompatImageView
import app.dialogs.EditDeviceDetailsDialog.EditCallback
import app.helpers.CommonUtils
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import devicedetails.SavedDeviceDetailsItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import savedDevices.SavedDevicesStore

class SmartDeviceResolver: EditCallback{
    @JvmField
    var owner: BottomDeviceDetailsDialogView?= null

    suspend fun showIcon(local: AppCompatImageView, hid: Int) {
        withContext(Dispatchers.Main) {
            local.setImageResource(hid)
        }
    }

    override suspend fun loadDeviceIcon(name: String): Boolean {
        val device = fetchDeviceName() ?: return false
        CommonUtils.setAvatarName(device, name)
        // This check runs after setAvatarName, so with no parent the avatar name is already
        // stored, yet false is returned.
        val parent = owner?.cBParent as BottomDeviceDetailsDialogView? ?: return false
        val binding = parent.sheetBinding
        val imageView = binding.avatarView
        val resId = SavedContactableDevice.getAvatarId(name)
        showIcon(imageView, resId)
        return true
    }

    override suspend fun refreshDeviceState(name: String): Boolean {
        val device = fetchDeviceName() ?: return false
        CommonUtils.setNickname(device, name)
        withContext(Dispatchers.Main) { RefreshBlock(this@SmartDeviceResolver, name).run() }
        return true
    }

    /**
     * Walks from owner to its cBParent, then to the saved details item and its id; if any of them
     * is missing, the result is null.
     */
    suspend fun fetchDeviceName(): SavedContactableDevice? {
        val parent = owner?.cBParent as BottomDeviceDetailsDialogView? ?: return null
        val item = parent.detailsItem?.value() as? SavedDeviceDetailsItem ?: return null
        val id = item.id ?: return null
        return SavedDevicesStore.loadDevice(id)
    }
}
