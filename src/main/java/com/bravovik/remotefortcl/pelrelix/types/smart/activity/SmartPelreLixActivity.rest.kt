package com.bravovik.remotefortcl.pelrelix.types.smart

import ads.InterAdController
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import appslist.InstalledApps
import appstate.AppState
import app.base.BaseActivity
import bindings.InputDialogBinding
import com.bumptech.glide.f
import com.bravovik.remotefortcl.App
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import com.bravovik.remotefortcl.search.SearchActivityNew
import com.bravovik.remotefortcl.topbar.TopBarView
import connection.Connected
import connection.Connecting
import connection.Idle
import devicecallbacks.DeviceAdapterCallback
import dialogcallbacks.DismissHandler
import dialogutils.presentDialog
import features.DeviceFeature
import inputdialog.InputDialog
import keyboard.KeyboardUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import overlays.ConnectionOverlayView
import prefs.Prefs
import protocols.AndroidTvProtocol
import remote.RemoteHost
import remote.RemoteScreen
import remoteviews.RemoteView
import savedevices.SavedDevicesCallback
import screens.ScreenType
import smartcontainer.ConnectionHost
import smartcontainer.InputDialogActionHandler
import smartcontainer.InputDialogHost
import smartcontainer.InputTextChangeHandler
import smartcontainer.SavedDevicesHost
import smartcontainer.SmartContainerViewModel
import smartcontainer.SmartStatusObserver
import smartcontainer.ViewModelFactoryProducer
import smartcontainer.showConnectionOverlay
import smartdevice.SmartDeviceController
import trackercallbacks.TrackerCallback
import tracking.Trackers
import voice.VoiceSearchState

class SmartPelreLixActivity : BaseActivity(),
    RemoteScreen, ConnectionHost, InputDialogHost, SavedDevicesHost {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    var searchText: String? = null
    var pendingResume = false
    val remoteCallback = TrackerCallback(this, 23)

    override fun getScreenType() = ScreenType.ONLINE_CONTAINER_SMART
    override fun getContext(): Context = this
    override fun getDialogHost(): RemoteHost = this
    override fun getAdManager(): InterAdController? = interAd

    // ── ViewModel ─────────────────────────────────────────────────────────────

    val viewModelLazy: ViewModelLazy<SmartContainerViewModel> =
        ViewModelLazy(SmartContainerViewModel::class, { viewModelStore }, ViewModelFactoryProducer(this), { defaultViewModelCreationExtras })
    val viewModel: SmartContainerViewModel get() = viewModelLazy.value

    // ── Device connection ─────────────────────────────────────────────────────

    val connectionObserver = SmartStatusObserver(this, 0)

    override fun isConnected(): Boolean = viewModel.lastReportedConnectionStatus is Connected

    fun disconnectDevice() {
        val vm = viewModel
        val onDisconnected = { navigateToZenveZa() }
        SmartContainerViewModel.currentController()?.connectionStatus?.removeObserver(vm.statusObserver)
        var controller = App.deviceController as? SmartDeviceController
        if (controller != null) {
            lifecycleScope.launch(Dispatchers.IO) {
                controller?.disconnect()
                onDisconnected()
            }
        }
    }

    // ── Saved devices dialog ──────────────────────────────────────────────────

    val deviceSelectCallback = SavedDevicesCallback(this, 18)

    override fun showSavedDevices() {
        val container = requireBinding().container ?: return
        val savedDevice = App.savedDevice ?: return
        val callback = deviceSelectCallback
        val context = container.context
        val savedDeviceDialog = f.j(context, savedDevice, true, 4, callback)
        val adapterCallback = App.deviceController as? DeviceAdapterCallback
        if (adapterCallback != null) {
            savedDeviceDialog.adapterCallback = adapterCallback
        }
        savedDeviceDialog.dialogDidDismissed = DismissHandler(13, callback, savedDeviceDialog)
        savedDeviceDialog.showIn(container, true, true)
    }

    // ── Input dialog ──────────────────────────────────────────────────────────

    override fun dismissInputDialog() {
        val dialog = BaseActivity.getShownDialog(this) as? InputDialog
        if (dialog != null) {
            dialog.close()
        }
    }

    override fun onInterAdFailed() {
        val dialog = BaseActivity.getShownDialog(this) as? InputDialog
        if (dialog != null) {
            searchText = (dialog.binding as InputDialogBinding).inputField.text.toString()
            KeyboardUtils.hideKeyboard(this)
            dialog.close()
        }
    }

    override fun hasNoActiveDialog(): Boolean {
        val container = requireBinding().container
        if (container?.findViewWithTag<ConnectionOverlayView>(606055) != null) {
            return true
        }
        lifecycleScope.launch(Dispatchers.Main) {
            showConnectionOverlay(this@SmartPelreLixActivity)
        }
        return false
    }

    override fun showInputDialog(text: String?) {
        if (!isConnected()) {
            return
        }
        var dialog: InputDialog? = BaseActivity.getShownDialog(this) as? InputDialog
        if (dialog != null) {
            (dialog.binding as InputDialogBinding).inputField.requestFocus()
            (dialog.binding as InputDialogBinding).inputField.post {
                // brings the keyboard up for the already shown dialog
                val input = ((dialog as InputDialog).binding as InputDialogBinding).inputField
                val inputMethodManager =
                    input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
            }
            return
        }
        dialog = InputDialog(this)
        dialog.userOnTextChange = InputTextChangeHandler(this)
        dialog.userOnImeActionClick = InputDialogActionHandler(this, 0)
        dialog.userOnDeleteClick = InputDialogActionHandler(this, 1)

        val controller = App.deviceController as? SmartDeviceController
        if (controller != null) {
            val keyboardSession = controller.keyboardSession
            if (keyboardSession != null) {
                val titleView = (dialog.binding as InputDialogBinding).titleText
                val adapterHolder = keyboardSession.adapterHolder
                val protocol = if (adapterHolder != null) {
                    (adapterHolder.adapter as SmartDeviceController).protocol
                } else {
                    null
                }
                val string = if (protocol is AndroidTvProtocol) {
                    if (VoiceSearchState.session != null && VoiceSearchState.channel != null &&
                        AppState.currentPackage == "com.google.android.katniss"
                    ) {
                        getString(2131886836)
                    } else if (AppState.currentPackage != null) {
                        val apps = InstalledApps.apps
                        if (apps != null) {
                            val entry = apps.firstOrNull { it.packageName == AppState.currentPackage!! }
                            val appName = entry?.name
                            if (appName != null) {
                                getString(2131886837).replace("\$\$\$", appName)
                            } else {
                                getString(2131886955)
                            }
                        } else {
                            getString(2131886955)
                        }
                    } else {
                        getString(2131886955)
                    }
                } else {
                    getString(2131886955)
                }
                titleView.text = string

                val inputField = (dialog.binding as InputDialogBinding).inputField
                val currentProtocol = if (adapterHolder != null) {
                    (adapterHolder.adapter as SmartDeviceController).protocol
                } else {
                    null
                }
                inputField.imeOptions = if (currentProtocol is AndroidTvProtocol &&
                    VoiceSearchState.session != null && VoiceSearchState.channel != null &&
                    AppState.currentPackage == "com.google.android.katniss"
                ) 3 else 6
                dialog.dialogDidDismissed = { keyboardSession.onInputDialogDismissed() }
            }
        }
        (dialog.binding as InputDialogBinding).inputField.setText(text)
        searchText = null
        presentDialog(dialog)
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        (requireBinding().topBar as TopBarView).getBackButton()?.visibility = View.GONE
        pendingResume = true

        val app = App.deviceController
        if (app is SmartDeviceController) {
            app.getSupportedFeatures().contains(DeviceFeature.KEYBOARD)
        }
        val callback = remoteCallback
        Trackers.get().count = 0
        Trackers.get().listener = callback
        val tracker = Trackers.get()
        tracker.mode = 2
        if (tracker.isEnabled && tracker.count >= 2) {
            tracker.refresh(true)
        }
    }

    override fun onDestroy() {
        val vm = viewModel
        vm.connectJob?.cancel(null)
        SmartContainerViewModel.currentController()?.connectionStatus?.removeObserver(vm.statusObserver)
        App.deviceController = null
        App.savedDevice = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (!pendingResume) return
        pendingResume = false

        val app = App.deviceController
        if (app is SmartDeviceController) {
            app.attach(this, lifecycleScope)
        }
        if (getActiveOverlay() != null) return

        viewModel.state.value = Idle
        viewModel.state.observe(this, connectionObserver)

        // Connect the device.
        val vm = viewModel
        val controller = SmartContainerViewModel.currentController()
        if (controller != null) {
            val connectionStatus = controller.connectionStatus
            connectionStatus.value = Connecting
            vm.lastReportedConnectionStatus = Connecting
            connectionStatus.observe(this, vm.statusObserver)
            val current = SmartContainerViewModel.currentController()
            if (current != null) {
                current.scope?.launch(Dispatchers.IO) {
                    current.connect()
                }
            }
            return
        }
        navigateToZenveZa()
    }

    override fun onStop() {
        pendingResume = true
        super.onStop()
        val vm = viewModel
        SmartContainerViewModel.currentController()?.connectionStatus?.removeObserver(vm.statusObserver)
        vm.connectJob?.cancel(null)
        viewModel.state.removeObserver(connectionObserver)

        val app = App.deviceController
        if (app is SmartDeviceController) {
            app.host = null
            app.scope = null
        }
    }

    // ── Navigation ────────────────────────────────────────────────────────────

    fun navigateToZenveZa() {
        val zenveZaIntent = Intent(this, ZenveZaActivity::class.java).apply {
            kb.f.d(Prefs.getInstance(), "connected_at_least_once")
        }

        TaskStackBuilder.create(this)
            .addParentStack(ZenveZaActivity::class.java)
            .addNextIntent(zenveZaIntent)
            .addNextIntent(Intent(this, SearchActivityNew::class.java))
            .startActivities()
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    fun getContentView(): RemoteView? =
        requireBinding().container?.findViewWithTag(5053)
}


// The members of the joined container (on PelreLixBaseActivity) that wait for the saved-device
// store and the last-feature restore:
//     import ads2.LastFeatureRestorer / ads2.SmartContainerLoader / ads2.keyInitiate
    override suspend fun prepareContent() {
        SmartContainerLoader(this).load()
    }
