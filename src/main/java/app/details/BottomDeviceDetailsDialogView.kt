package app.details

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.commands.DeviceInfoFetcher
import app.details.DeviceDetailsRows
import app.ui.overlay.DraggableBottomDialog
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import com.bravovik.remotefortcl.databinding.DialogBottomDeviceDetailsBinding
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import detailsview.DetailsItemState
import devicedetails.SavedDeviceDetailsItem
import kotlinx.coroutines.launch
import naming.loadDeviceName
import savedDevices.SavedDevicesStore
import ui.devices.DeviceUpdateJob

/**
 * The details sheet of a saved TV: its avatar, name and address, the rows the TV reports about
 * itself (a Roku's /query/device-info), and the rename and forget actions.
 */
class BottomDeviceDetailsDialogView(private val activity: Activity) : DraggableBottomDialog(activity) {

    var detailsItem: DetailsItemState? = null

    val sheetBinding: DialogBottomDeviceDetailsBinding get() = binding as DialogBottomDeviceDetailsBinding

    val cBParent: Any get() = this

    val scope get() = (activity as? androidx.lifecycle.LifecycleOwner)?.lifecycleScope

    override val crashUniqueIdentifier: String get() = "bddv"

    override fun createBinding(): ViewBinding =
        DialogBottomDeviceDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    /** Fills the sheet for a found TV that is not saved: no rename or forget, only what it reports. */
    suspend fun loadDetails(device: ContactableDevice) {
        val ip = device.getIP()
        sheetBinding.nameTv.text = device.getName()
        sheetBinding.ipTv.text = context.getString(R.string.ip_address) + ": " + ip
        sheetBinding.avatarView.setImageResource(R.drawable.avatar_default)
        sheetBinding.renameBtn.visibility = android.view.View.GONE
        sheetBinding.forgetBtn.visibility = android.view.View.GONE
        showRows(ip)
    }

    private suspend fun showRows(ip: String) {
        val rows = DeviceInfoFetcher(ip, context.applicationContext).fetchDeviceInfo()
            .getOrNull()?.let { DeviceDetailsRows.from(it) } ?: emptyList()
        for ((title, value) in rows) {
            val row = TextView(context)
            row.text = "$title: $value"
            sheetBinding.contentView.addView(row)
        }
    }

    /** Fills the sheet for a saved TV and loads the TV's own rows. */
    suspend fun loadSavedDetails(device: SavedContactableDevice) {
        detailsItem = DetailsItemState(SavedDeviceDetailsItem(
            id = device.id, name = device._name, ip = device._ip, isConnected = false,
            nickname = device._nickname, avatarName = device._avatarName,
            initialServiceIdentifiers = device._serviceIdentifiers.keys, token = device._token,
            lastConnectedPort = device._lastConnectedPort
        ))
        sheetBinding.nameTv.text = loadDeviceName(device)
        sheetBinding.ipTv.text = context.getString(R.string.ip_address) + ": " + device._ip
        sheetBinding.avatarView.setImageResource(SavedContactableDevice.getAvatarId(device._avatarName))
        sheetBinding.forgetBtn.setOnClickListener {
            (activity as? DiscoveryActivity)?.handleDeviceAction(this, device.id)
        }
        sheetBinding.renameBtn.setOnClickListener { openEditor() }
        showRows(device._ip)
    }

    /** The rename sheet, answered by SmartDeviceResolver for this sheet's TV. */
    fun openEditor() {
        val item = detailsItem?.value() as? SavedDeviceDetailsItem ?: return
        val editor = app.dialogs.EditDeviceDetailsDialog(activity)
        editor.callback = SmartDeviceResolver().also { it.owner = this }
        editor.currNickname = item.nickname.ifEmpty { item.name }
        editor.currAvatar = item.avatarName
        editor.editBinding.deviceNicknameTv.setText(editor.currNickname)
        editor.showAvatars()
        editor.push()
    }

    /**
     * A saved TV changed in the sheet (renamed, or a new avatar picked) is stored, and its tile in
     * discovery's grid redrawn.
     */
    fun refreshSavedTile() {
        val id = (detailsItem?.value() as? SavedDeviceDetailsItem)?.id ?: return
        val discovery = activity as? DiscoveryActivity ?: return
        discovery.lifecycleScope.launch {
            SavedDevicesStore.refreshAllDevices()
            DeviceUpdateJob(id, discovery.savedDevicesListAdapter).update()
        }
    }

    // Closing the sheet stores what was changed in it.
    override fun onOverlayRemoved() {
        refreshSavedTile()
    }
}
