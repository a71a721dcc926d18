// The members of DiscoveryActivity.kt whose dependencies are not in the build yet (the details
// and forget dialogs' holder, the container-type record of the remote-select code, the ad banner, the back handler (app.slideshow.BackPressHandler: its other
// branches need the remote container));
// this file stays out of the build (see README.md) until they are. Lines unchanged.
package com.bravovik.remotefortcl.search.activity

import app.slideshow.BackPressHandler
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

    private var adView: AdManager? = null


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

        // ads are off: drop the banner that may still be shown
        if (!PurchaseStore.getInstance().shouldShowAds()) {
            // The banner is destroyed before it is removed. Clearing adView lets a later resume
            // with ads enabled build a fresh one.
            val container = binding.adsContainer
            val currentAd = adView
            currentAd?.destroy()
            container.removeView(currentAd)
            adView = null
            AppContext.setBannerVisible(this, false)
            return
        }
        // A banner already exists, so it is not loaded again on repeated resumes.
        if (adView != null) {
            return
        }
        // Throws if the "ADS_banner_search" preference is absent.
        val bannerId = ZenveZaHelper.readStringPref(AppContext.getPrefs(), "ADS_" + "banner_search")!!
        // Posted to the root view, so it runs on the main thread after the current message has
        // finished.
        binding.root.post(TaskDispatcher(7, this, bannerId))
        AppContext.setBannerVisible(this, true)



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
        onBackPressedDispatcher.addCallback(this, backPressCallback)
        onBackPressedDispatcher.addCallback(backPressCallback)
    private val backPressCallback = BackPressHandler(this, 1)
    override fun onSupportNavigateUp(): Boolean  {
        // The toolbar up arrow goes through the same back handler. Returning false leaves no
        // further up navigation to the system.
        backPressCallback.handleOnBackPressed()
        return false
    }
