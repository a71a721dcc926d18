package app.details

import android.app.Activity
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import ads2.BankRepository
import app.commands.DeviceInfoSource
import app.dialog2.DialogLayoutTask
import app.discovery3.ServiceDiscovery
import app.util3.CoreUtils
import com.bumptech.glide.AppHelpers
import devicedetails.DeviceDetailsCollector
import devicedetails.DeviceDetailsSource
import devicedetails.DeviceSession
import devicedetails.UnsavedDeviceDetailsItem
import devicedetails.lists.ComponentsAdapter
import kotlinx.coroutines.Job
import util.ConnectedAdapter
import app.ui.overlay.DraggableBottomDialog
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.databinding.DialogBottomDeviceDetailsBinding
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import detailsview.DetailsItemState
import devicedetails.SavedDeviceDetailsItem
import kotlinx.coroutines.launch
import savedDevices.SavedDevicesStore
import ui.devices.DeviceUpdateJob

/**
 * The details sheet of a TV: its avatar, name and address, its services as groups of rows
 * (DetailsLauncher: "General information", the address and the rows the TV reports about itself,
 * a Roku's /query/device-info; then a group for each service discovery finds at its address, such
 * as its UPnP description), and for a saved TV the rename and forget actions.
 */
class BottomDeviceDetailsDialogView(private val activity: Activity) : DraggableBottomDialog(activity), DeviceSession {

    var detailsItem: DetailsItemState? = null

    val sheetBinding: DialogBottomDeviceDetailsBinding get() = binding as DialogBottomDeviceDetailsBinding

    val cBParent: Any get() = this

    val scope get() = (activity as? androidx.lifecycle.LifecycleOwner)?.lifecycleScope

    val groupsManager = DeviceDetailsCollector()
    var componentsAdapter: ComponentsAdapter? = null
    var injectSmartAdapterGroupJob: Job? = null
    var setActionsAdapterJob: Job? = null

    // The scan's rounds while the sheet shows; the scan reports to the sheet's watcher meanwhile.
    var searchCycles = 2
    val watcher = SavedDeviceWatcher().also { it.owner = this }

    /** The TV family's part of the sheet: a Roku reports its own rows over ECP. */
    fun fetchCallback(): DeviceDetailsSource? = DeviceInfoSource().also { it.settings = ConnectedAdapter }

    override fun onShow(dismissTask: Runnable?) {
        super.onShow(dismissTask)
        scope?.launch { DetailsLauncher(this@BottomDeviceDetailsDialogView, DialogLayoutTask(null, this@BottomDeviceDetailsDialogView)).launch() }
    }

    override val crashUniqueIdentifier: String get() = "bddv"

    // A TV reports many rows: the sheet takes at most most of the screen, and its list scrolls.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxHeight = (resources.displayMetrics.heightPixels * 0.85f).toInt()
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            maxHeight = minOf(maxHeight, MeasureSpec.getSize(heightMeasureSpec))
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
    }

    override fun createBinding(): ViewBinding =
        DialogBottomDeviceDetailsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Fills the sheet from its item: a found TV that is not saved shows no rename or forget, a
     * saved one is shown by its nickname and avatar.
     */
    override fun setupViews() {
        val item = detailsItem?.value() ?: return
        sheetBinding.ipTv.text = context.getString(R.string.ip_address) + ": " + item.ip
        when (item) {
            is SavedDeviceDetailsItem -> {
                sheetBinding.nameTv.text = item.nickname.ifEmpty { item.name }
                sheetBinding.avatarView.setImageResource(SavedContactableDevice.getAvatarId(item.avatarName))
                sheetBinding.forgetBtn.setOnClickListener {
                    (activity as? DiscoveryActivity)?.handleDeviceAction(this, item.id)
                }
                sheetBinding.renameBtn.setOnClickListener { openEditor() }
            }
            is UnsavedDeviceDetailsItem -> {
                sheetBinding.nameTv.text = item.name
                sheetBinding.avatarView.setImageResource(R.drawable.avatar_default)
                sheetBinding.renameBtn.visibility = android.view.View.GONE
                sheetBinding.forgetBtn.visibility = android.view.View.GONE
            }
        }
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

    /**
     * Closing the sheet stores what was changed in it, stops its groups and hands the scan back to
     * the discovery screen, which hears every device again.
     */
    override fun onOverlayRemoved() {
        refreshSavedTile()
        val discovery = activity as? DiscoveryActivity ?: return
        discovery.lifecycleScope.launch {
            CoreUtils.cancelJobs(this@BottomDeviceDetailsDialogView)
            AppHelpers.refreshDevices(ServiceDiscovery.getLazyScanner(), null)
            BankRepository.restartScan(discovery, true)
        }
    }
}
