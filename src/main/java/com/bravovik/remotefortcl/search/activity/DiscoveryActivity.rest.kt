// The members of DiscoveryActivity.kt whose dependencies are not in the build yet (the details
// and forget dialogs' holder, the container-type record of the remote-select code, the second
// registration of the back handler);
// this file stays out of the build (see README.md) until they are. Lines unchanged.
package com.bravovik.remotefortcl.search.activity

import Hb.D_2
import K6.ActivityProvider
import Q6.BottomDeviceDetailsDialogView
import Q6.DeviceDialogCallback
import Q6.DeviceDialogListener
import android.app.Activity
import B.ZenveZaHelper
import B3.TaskDispatcher
import E4.MultiRoleHandler
import H9.PurchaseStore
import L3.TypedHolder
import S7.DeviceDetailsItem
import cast.CompositeHelper
import T7.DeviceDetailActionCheckboxItem
import ec.AppContext
import y0.AdManager
import Q8.ContainerType
import Q8.ViewControllerHolder

    private val delegate = MultiRoleHandler(7, false)
    private val connectionController = CompositeHelper(6)
    private val dialogManager = TypedHolder(9, false)



        delegate.owner = this
        connectionController.owner = this
        dialogManager.owner = this


    override fun showDeviceDialog(
        dialog: BottomDeviceDetailsDialogView,
        actionType: DeviceDetailActionCheckboxItem,
        id: DeviceDetailsItem,
        upnpDevice: DeviceDialogCallback
    ) = dialogManager.showDeviceDialog(dialog, actionType, id, upnpDevice)

    override fun showSettingsDialog(dialogView: BottomDeviceDetailsDialogView, deviceId: String) =
        dialogManager.showSettingsDialog(dialogView, deviceId)




    override fun openUrl(dialogView: BottomDeviceDetailsDialogView?, url: String) =
        dialogManager.openUrl(dialogView, url)

    override val currentDialog: D_2
        get() = dialogManager.currentDialog

    override val activity: Activity?
        get() = dialogManager.owner as DiscoveryActivity?

    override fun resumeState() =
        stateManager.resumeState()

    override fun pauseState() =
        stateManager.pauseState()

    override fun stopState() =
        stateManager.stopState()

    override fun getCBParent(): Any = this
        onBackPressedDispatcher.addCallback(backPressCallback)

