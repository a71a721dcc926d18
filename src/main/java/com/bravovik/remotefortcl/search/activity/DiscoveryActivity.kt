package com.bravovik.remotefortcl.search.activity

import H8.DiscoveryController
import H8.DiscoveryState
import H8.DiscoveryClickListener
import H8.DiscoveryWaitCoroutine
import H8.SessionPollCoroutine
import H8.ToolbarElevationCoroutine

import H7.BackPressHandler

import Hb.D_2

import J6.bindScrollToolbar
import J6.dpToPx

import J8.DiscoveryAdapter

import K6.ActivityProvider

import L8.GridSpacingDecoration
import L8.SavedDevicesAdapter

import M8.DiscoveryListener
import M8.DiscoveryLoopJob
import M8.ServiceDiscovery

import O6.ScaleTouchListener

import Q6.BottomDeviceDetailsDialogView
import Q6.DeviceDialogCallback
import Q6.DeviceDialogListener

import R7.DiscoveryBinding

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import B.ZenveZaHelper
import B3.TaskDispatcher
import E4.MultiRoleHandler
import app.holder.TaggedHolder
import app.window.StatusBarUtils
import H9.PurchaseStore
import L3.TypedHolder
import app.upnp.UpnpDevice
import S7.DeviceDetailsItem
import network.ConnectivityMonitor
import cast.CompositeHelper
import T7.DeviceDetailActionCheckboxItem
import network.ConnectionState
import network.ConnectivityListener
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import ec.AppContext
import y0.AdManager
import I8.ItemSpacingDecoration
import Q8.ContainerType
import Q8.ViewControllerHolder
import app.base.BaseActivity

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

@Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
class DiscoveryActivity : BaseActivity(),
    ActivityProvider,
    DeviceDialogListener,
    DiscoveryListener,
    ConnectivityListener,
    ViewControllerHolder {

    companion object {
        @JvmField
        var isPaused = false
    }

    private val delegate = MultiRoleHandler(7, false)
    private val connectionController = CompositeHelper(6)
    private val dialogManager = TypedHolder(9, false)
    private val scanController = TaggedHolder(5, false)
    private val stateManager = DiscoveryController()

    lateinit var availableDevicesListAdapter: DiscoveryAdapter
    lateinit var savedDevicesListAdapter: SavedDevicesAdapter

    lateinit var binding: DiscoveryBinding

    private var scanning = false
    private var discoveryState: DiscoveryState? = null
    private val searchFlag = AtomicBoolean(false)
    private var searchJob: Job? = null
    private var pendingJob: Job? = null
    private var searchQuery = ""
    private var adView: AdManager? = null
    private val backgroundDispatcher: Mutex = Mutex()

    private val screenMode = ContainerType.SEARCH

    init {
        // every delegate works on behalf of this activity
        delegate.owner = this
        connectionController.owner = this
        dialogManager.owner = this
        scanController.owner = this
        stateManager.owner = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = DiscoveryBinding.inflate(layoutInflater, null, false)
        StatusBarUtils.setStatusBarColor(this, R.color.colorStandardBackground)
        setContentView(binding.root)
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // Cleared because a previous instance may have left the shared flag set to true.
        isPaused = false

        binding.initialLoadingIndicator.visibility = View.VISIBLE

        scanning = false

        ZenveZaHelper.saveLastViewController(this)

        availableDevicesListAdapter = DiscoveryAdapter(this)
        binding.availableDevicesRV.also { recyclerView ->
            recyclerView.adapter = availableDevicesListAdapter
            recyclerView.layoutManager = LinearLayoutManager(this)
        }
        savedDevicesListAdapter = SavedDevicesAdapter(this)
        binding.savedDevicesRv.also { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(this, 2)
            recyclerView.adapter = savedDevicesListAdapter
            val spacingPx = dpToPx(12f).toInt()
            recyclerView.addItemDecoration(GridSpacingDecoration(spacingPx))
        }

        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.search_list_item_horizontal_padding)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.search_list_item_vertical_padding)
        val spacing = resources.getDimensionPixelSize(R.dimen.search_list_items_spacing)
        binding.availableDevicesRV.addItemDecoration(
            ItemSpacingDecoration(verticalPadding, spacing)
        )

        // The main content starts hidden while the loading indicator is visible.
        binding.normalContentContainer.visibility = View.GONE

        bindScrollToolbar(binding.scrollView, binding.toolbar)
        // Runs on lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main, block = ToolbarElevationCoroutine(this, null))
        binding.settingsContainer.setOnTouchListener(
            ScaleTouchListener(DiscoveryClickListener(this, 0))
        )
        binding.havingTroubleBtn.setOnTouchListener(leftTouchListener)
        binding.manualConnectionBtn.setOnTouchListener(rightTouchListener)
        onBackPressedDispatcher.addCallback(backPressCallback)
    }

    override fun showDeviceDialog(
        dialog: BottomDeviceDetailsDialogView,
        actionType: DeviceDetailActionCheckboxItem,
        id: DeviceDetailsItem,
        upnpDevice: DeviceDialogCallback
    ) = dialogManager.showDeviceDialog(dialog, actionType, id, upnpDevice)

    override suspend fun updateSavedDevice(
        activityActionType: ServiceDiscovery,
        savedDevice: SavedContactableDevice,
        upUpnpDevice: UpnpDevice,
        shouldCloneDevice: Boolean
    ) = scanController.updateSavedDevice(activityActionType, savedDevice, upUpnpDevice, shouldCloneDevice)

    override fun showSettingsDialog(dialogView: BottomDeviceDetailsDialogView, deviceId: String) =
        dialogManager.showSettingsDialog(dialogView, deviceId)

    /**
     * These property initializers run at construction, after the init block and before onCreate
     * uses them.
     */
    private val leftTouchListener = ScaleTouchListener(DiscoveryClickListener(this, 1))

    private val rightTouchListener = ScaleTouchListener(DiscoveryClickListener(this, 2))

    private val backPressCallback = BackPressHandler(this, 1)

    override suspend fun refreshDevices(activityActionType: ServiceDiscovery, upUpnpDevice: UpnpDevice) =
        scanController.refreshDevices(activityActionType, upUpnpDevice)

    override fun onPause() {
        super.onPause()
        isPaused = true
        // Unregisters before stopping, so no connectivity callbacks reach the activity while
        // paused. onResume re-adds and restarts both.
        ConnectivityMonitor.getInstance().listeners?.remove(this)
        ConnectivityMonitor.getInstance().stopMonitoring(this)
        // Cancels the running search without a cause. A null searchJob is skipped.
        searchJob?.cancel(null)
        // Launched on IO, and it keeps running until the activity's lifecycle scope ends.
        lifecycleScope.launch(Dispatchers.IO, block = SessionPollCoroutine(this, null))
    }

    override fun onResume() {
        super.onResume()
        isPaused = false

        // Every resume starts this on the main thread, including the first one after onCreate.
        lifecycleScope.launch(Dispatchers.Main, block = DiscoveryWaitCoroutine(this, null))

        ConnectivityMonitor.getInstance().addListener(this)
        ConnectivityMonitor.getInstance().startMonitoring(this)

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
    }

    override fun onSupportNavigateUp(): Boolean  {
        // The toolbar up arrow goes through the same back handler. Returning false leaves no
        // further up navigation to the system.
        backPressCallback.handleOnBackPressed()
        return false
    }

    override fun handleDeviceAction(dialogView: BottomDeviceDetailsDialogView, deviceId: String) =
        dialogManager.handleDeviceAction(dialogView, deviceId)

    override suspend fun saveDevice(activityActionType: ServiceDiscovery) =
        scanController.saveDevice(activityActionType)

    override fun getContainerType() = screenMode

    override fun openUrl(dialogView: BottomDeviceDetailsDialogView?, url: String) =
        dialogManager.openUrl(dialogView, url)

    override suspend fun updateDeviceAt(activityActionType: ServiceDiscovery, actionType: Int) =
        scanController.updateDeviceAt(activityActionType, actionType)

    override val currentDialog: D_2
        get() = dialogManager.currentDialog

    override val activity: Activity?
        get() = dialogManager.owner as DiscoveryActivity?

    override fun onDeviceRemoved(activityActionType: ServiceDiscovery, index: Int, onError: DiscoveryLoopJob) =
        scanController.onDeviceRemoved(activityActionType, index, onError)

    override fun resumeState() =
        stateManager.resumeState()

    override fun pauseState() =
        stateManager.pauseState()

    override fun onConnectionStateChanged(state: ConnectionState) =
        stateManager.onConnectionStateChanged(state)

    override fun stopState() =
        stateManager.stopState()

    override fun getCBParent(): Any = this
}
