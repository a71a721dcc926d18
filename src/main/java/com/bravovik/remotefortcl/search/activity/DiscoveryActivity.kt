/*
 * Runs the device discovery screen: it shows a vertical list of available devices and a two-column
 * grid of saved ones, hands every discovery callback to a DiscoveryScanEvents delegate and
 * network-type changes to a DiscoveryController. onCreate builds the views and wires touch, scroll
 * and back handling. onResume and onPause pair up: each toggles the shared isPaused flag, attaches
 * or detaches the screen from ConnectivityMonitor and launches a coroutine. onResume also decides
 * whether an ad banner is added, kept or removed.
 */
package com.bravovik.remotefortcl.search.activity

import app.discovery2.DiscoveryController
import app.discovery2.DiscoveryState
import app.discovery2.DiscoveryWindowStyle
import app.discovery2.discoveryWaitCoroutine
import app.discovery2.sessionPollCoroutine
import app.discovery2.toolbarElevationCoroutine

import app.listeners.dpToPx
import app.listeners.bindScrollToolbar

import app.adapters.devices.DiscoveryAdapter

import ui.devices.GridSpacingDecoration
import ui.devices.SavedDevicesAdapter

import app.discovery3.DiscoveryListener
import app.discovery3.ServiceDiscovery

import com.bravovik.remotefortcl.databinding.DiscoveryBinding

import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import app.discovery2.DiscoveryScanEvents
import app.window.StatusBarUtils
import app.upnp.UpnpDevice
import network.ConnectivityMonitor
import network.NetworkType
import network.ConnectivityListener
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import app.discovery2.ItemSpacingDecoration
import app.base.BaseActivity
import app.discovery2.DiscoveryClickListener
import app.touch.feedback.ScaleTouchListener
import app.details.BottomDeviceDetailsDialogView
import app.details.DialogController
import app.discovery2.ShowForgetDialogCoroutine
import app.remote.bridge.TypedHolder
import app.container.ContainerType
import viewcontrollers.ViewControllerHolder
import zenveza.setup.ZenveZaHelper
import app.slideshow.BackPressHandler
import app.dispatch.TaskDispatcher
import billing.AdsEligibility
import com.google.android.gms.ads.AdView
import common.AppContext

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

@Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
class DiscoveryActivity : BaseActivity(),
    DiscoveryListener,
    ConnectivityListener,
    ViewControllerHolder {

    /**
     * isPaused belongs to the class, not to one instance, so every DiscoveryActivity writes the
     * same flag. It is false after onCreate and onResume and true after onPause.
     */
    companion object {
        /**
         * JvmField exposes the flag as a plain static field, so Java code reads it without a
         * getter.
         */
        @JvmField
        var isPaused = false
    }

    /**
     * The delegate gets this activity at construction. The suspend and plain DiscoveryListener
     * overrides below all forward to it unchanged.
     */
    private val scanController = DiscoveryScanEvents(this)
    private val stateManager = DiscoveryController()

    lateinit var availableDevicesListAdapter: DiscoveryAdapter
    lateinit var savedDevicesListAdapter: SavedDevicesAdapter

    lateinit var binding: DiscoveryBinding

    var scanning = false
    var discoveryState: DiscoveryState? = null
    var discoveryStyle: DiscoveryWindowStyle? = null
    val searchFlag = AtomicBoolean(false)
    private var searchJob: Job? = null
    private var pendingJob: Job? = null
    var searchQuery = ""
    val backgroundDispatcher: Mutex = Mutex()

    private val screenMode = ContainerType.DISCOVERY

    // The banner shown at the bottom while ads show (TaskDispatcher 7 sets it).
    var adView: AdView? = null

    // The open details sheet, and the screen as the forget steps hold it.
    val dialogController = DialogController()
    private val dialogHolder = TypedHolder(this)

    /**
     * This block runs after the property initializers written above it, so stateManager already
     * exists here.
     */
    init {
        // every delegate works on behalf of this activity
        stateManager.activity = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated with no parent and attached only by setContentView below.
        this.binding = DiscoveryBinding.inflate(layoutInflater, null, false)
        with(StatusBarUtils) { setStatusBarColor2(R.color.colorStandardBackground) }
        setContentView(binding.root)

        // It is reset here as well as in onResume, so a newly created screen never starts marked
        // as paused.
        isPaused = false

        // The screen starts with the loading indicator visible and the normal content hidden (see
        // below).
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
        // Of the three dimensions read above, only the vertical padding and the spacing reach this
        // decoration.
        binding.availableDevicesRV.addItemDecoration(
            ItemSpacingDecoration(verticalPadding, spacing)
        )

        binding.normalContentContainer.visibility = View.GONE

        // The second argument to DiscoveryClickListener tells the three targets apart: 0 for
        // settings, 1 for having trouble, 2 for manual connection.
        binding.settingsContainer.setOnTouchListener(
            ScaleTouchListener(DiscoveryClickListener(this, 0))
        )
        // These listeners are declared further down, but all property initializers run when the
        // object is constructed, so they exist before onCreate.
        binding.havingTroubleBtn.setOnTouchListener(leftTouchListener)
        binding.manualConnectionBtn.setOnTouchListener(rightTouchListener)
        bindScrollToolbar(binding.scrollView, binding.toolbar)
        lifecycleScope.launch(Dispatchers.Main) { toolbarElevationCoroutine() }
        // The callback is tied to this activity's lifecycle, so it handles Back only while the
        // screen is at least started.
        onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    private val backPressCallback = BackPressHandler(this, 1)
    /**
     * The toolbar's Up action goes through the same handler as Back. Returning false tells the
     * framework Up was not handled as navigation.
     */
    override fun onSupportNavigateUp(): Boolean  {
        backPressCallback.handleOnBackPressed()
        return false
    }

    override suspend fun onDeviceRegistered(
        discovery: ServiceDiscovery,
        saved: SavedContactableDevice,
        device: UpnpDevice,
        ipChanged: Boolean
    ) = scanController.onDeviceRegistered(discovery, saved, device, ipChanged)


    private val leftTouchListener = ScaleTouchListener(DiscoveryClickListener(this, 1))

    private val rightTouchListener = ScaleTouchListener(DiscoveryClickListener(this, 2))

    override suspend fun onNewDevice(discovery: ServiceDiscovery, device: UpnpDevice) =
        scanController.onNewDevice(discovery, device)

    /**
     * The order undoes onResume: mark paused, detach from connectivity updates, cancel any running
     * search, then start the session poll on the IO dispatcher.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
        ConnectivityMonitor.instance.listeners?.remove(this)
        ConnectivityMonitor.instance.unregister(this)
        searchJob?.cancel(null)
        lifecycleScope.launch(Dispatchers.IO) { sessionPollCoroutine() }
    }

    override fun onResume() {
        super.onResume()
        isPaused = false

        // The wait coroutine runs on the main thread inside lifecycleScope, so it is cancelled
        // when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Main) { discoveryWaitCoroutine() }

        ConnectivityMonitor.instance.addListener(this)
        ConnectivityMonitor.instance.register(this)

        // ads are off: drop the banner that may still be shown
        if (!AdsEligibility.getInstance().shouldShowAds()) {
            val container = binding.adsContainer
            val currentAd = adView
            currentAd?.destroy()
            container.removeView(currentAd)
            adView = null
            AppContext.setBannerVisible(this, false)
            return
        }
        // A banner from an earlier resume is kept, so repeated resumes never stack a second one.
        if (adView != null) {
            return
        }
        // The preference key is "ADS_banner_search". A missing value makes !! throw here.
        val bannerId = ZenveZaHelper.readStringPref(AppContext.getPrefs(), "ADS_" + "banner_search")!!
        // post queues the task on the root view's message queue, so it runs after onResume has
        // returned.
        binding.root.post(TaskDispatcher(7, this, bannerId))
        AppContext.setBannerVisible(this, true)
    }


    override fun currentVcType() = screenMode

    /** The details sheet's forget action: asks, then forgets the saved TV. */
    fun handleDeviceAction(dialogView: BottomDeviceDetailsDialogView, deviceId: String) {
        // The forget dialog coroutine runs on the main thread and ends with the activity's
        // lifecycleScope.
        lifecycleScope.launch(Dispatchers.Main) { ShowForgetDialogCoroutine(dialogHolder, deviceId, dialogView).invoke() }
    }

    override fun onStopped(discovery: ServiceDiscovery) =
        scanController.onStopped(discovery)

    override suspend fun onStateChanged(discovery: ServiceDiscovery, rounds: Int) =
        scanController.onStateChanged(discovery, rounds)

    override fun onSuspendComplete(discovery: ServiceDiscovery, rounds: Int) =
        scanController.onSuspendComplete(discovery, rounds)

    /**
     * This overload takes a NetworkType from ConnectivityMonitor, unlike the discovery overload
     * above, and goes to stateManager.
     */
    override fun onStateChanged(state: NetworkType) =
        stateManager.observeState(state)
}
