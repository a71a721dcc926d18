/*
 * Finds TVs on the local Wi-Fi and connects to one, or switches the app to an IR or input remote.
 * It builds a list of connection search items and a list of discovery methods, passes them to
 * SearchViewModel, and watches the view model's LiveData for found devices, progress and search
 * status. Picking a device either opens an input prompt for a PromptDevice or shows a connecting
 * dialog while connectionObserver follows the selected item's state. On success the device is
 * stored in App and prefs and PelreLixActivity opens. Network changes arrive from the shared
 * NetworkStateReceiver, which is registered in onResume and unregistered in onPause.
 */
package com.bravovik.remotefortcl.search

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bravovik.remotefortcl.App
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.connect.DisconnectReason
import com.bravovik.remotefortcl.adapters.smart.devices.LastConnectedDevice
import com.bravovik.remotefortcl.pelrelix.PelreLixActivity
import ads.BannerAdLoader
import connection.Connecting
import connection.ConnectionState
import connection.SearchItem
import controllers.IrStateController
import databinding.ActivitySearchBinding
import databinding.LoadingDialogBinding
import devices.PromptDevice
import devices.SmartDevice
import dialogs.LoadingDialog
import dialogs.MessageDialog
import discovery.DeviceSearchMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.EndClickListener
import listeners.MacClickListener
import manual.ManualSearchItem
import mdns.MdnsSearchMethod
import monetization.AdsManager
import network.NetworkState
import network.NetworkStateObserver
import network.NetworkStateReceiver
import providers.ActivityProvider
import remote.RemoteType
import scan.NetworkScanSearchMethod
import searching.DeviceClickCallback
import searching.DevicesObserver
import searching.ProgressObserver
import searching.PromptResultCallback
import searching.SearchViewModel
import searching.SearchViewModelFactory
import searchlist.SearchAdapter
import ssdp.SsdpSearchMethod
import stateswitch.StateSwitchController
import stateswitch.StateSwitchListener
import strategies.DefaultSearchItem
import userinteraction.UserInteractionBundle
import userinteraction.UserInteractionDialog
import utils.TextSource
import utils.showToast

class SearchActivity : AppCompatActivity(), NetworkStateObserver, StateSwitchListener, ActivityProvider {

    /**
     * These flags are shared by every instance in the process: isActive is true from onCreate
     * until onDestroy, and firstWifiCheck is cleared on the first Wi-Fi event, so the automatic
     * reconnect to the last device happens once per process.
     */
    companion object {
        var isActive : Boolean = false
        var firstWifiCheck: Boolean = true
    }

    /**
     * The activity is passed twice, and it implements StateSwitchListener, whose
     * onRemoteTypeSelected and onRemoteTypeRejected callbacks follow below.
     */
    val switchController = StateSwitchController(this, this)

    // list
    lateinit var searchAdapter: SearchAdapter
    /**
     * Connection strategies tried in order: index 0 first, then index 1 after a FAILURE.
     * initSearchItems fills the list with a single DefaultSearchItem.
     */
    var items: ArrayList<SearchItem>? = null
    var searchMethods: ArrayList<DeviceSearchMethod>? = null
    /**
     * Set by connectToItem; it is the item whose state connectionObserver watches, and onStop uses
     * it to abort an attempt that is still in progress.
     */
    var selectedItem: SearchItem? = null
    lateinit var binding: ActivitySearchBinding
    var promptDialog: UserInteractionDialog? = null

    // dialogs
    var connectingDialog: LoadingDialog? = null

    // view model
    val viewModel: SearchViewModel by viewModels { SearchViewModelFactory(this@SearchActivity) }
    var wifiState: NetworkState = NetworkState.DISCONNECTED
    var connectionObserver: Observer<ConnectionState>? = null
    /**
     * Blocks a second selection while a prompt or connection is under way. It is reset by
     * dismissConnecting, by onResume, and when Wi-Fi is missing.
     */
    var connecting = false

    override fun onRemoteTypeSelected(t: RemoteType) {
        // The branch is chosen by ordinal. Ordinal 0 throws, ordinals 1 and 2 save the type and
        // open the remote screen, and any other ordinal does nothing. Inside that branch the
        // remote is replaced with an IrStateController only for IR or INPUT.
        when (t.ordinal) {
            0 -> throw Exception("Could never reach here!")
            1, 2 -> {
                App.prefs().putString("curr_session_state_name", t.name)
                App.prefs().putString("last_session_state", t.name)
                if (t == RemoteType.IR || t == RemoteType.INPUT) {
                    App.currentRemote = IrStateController()
                    App.currentDevice = null
                }
                // The activity finishes before the next screen starts, so it is no longer in the
                // back stack.
                finish()
                startActivity(Intent(this, PelreLixActivity::class.java))
                overridePendingTransition(R.anim.slide_in_right, R.anim.freeze)
            }
            else -> {
            }
        }
    }

    override fun onRemoteTypeRejected(t: RemoteType?) {
        // A rejected choice puts the switch back on SMART.
        switchController.select(RemoteType.SMART)
    }

    override fun onBackPressed() {
        // Cancels any running search and detaches its observers before leaving.
        stopObservers()
        super.onBackPressed()
        overridePendingTransition(R.anim.freeze, R.anim.slide_out_left)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        isActive = true
        val remoteTypes = ArrayList<RemoteType>()
        val hasIr = App.prefs().getBoolean("HAS_IR")
        // Exactly one of IR or INPUT is always added, so the list holds one or two types. The
        // switch container is shown only when SMART is added as well.
        if (hasIr) remoteTypes.add(RemoteType.IR) else remoteTypes.add(RemoteType.INPUT)

        val isSmartDevice = App.prefs().getBoolean("is_app_smart")
        if (isSmartDevice) remoteTypes.add(RemoteType.SMART)

        binding.connectionContainer.visibility = if (remoteTypes.size == 2) View.VISIBLE else View.GONE

        initSearchItems()
        setSupportActionBar(binding.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        switchController.attach(binding.stateSwitch)

        binding.topExplanation.text = getString(R.string.search_activity_top_explanation, getString(App.appConfig()!!.brand.nameRes()))

        binding.connectUsingContainer.setOnClickListener(EndClickListener(this))

        searchAdapter = SearchAdapter(DeviceClickCallback(this))
        binding.lst.adapter = searchAdapter
        binding.lst.layoutManager = LinearLayoutManager(this)

        // Seeds the shared list with a PromptDevice built from the first ManualSearchItem, if
        // there is one, and with the last connected device, if there is one. The adapter then
        // shows whatever value the list currently holds.
        viewModel.apply {
            this@SearchActivity.items!!.firstOrNull { it is ManualSearchItem }?.let {
                itemsDao.add(PromptDevice((it as ManualSearchItem).createBundle(this@SearchActivity), this@SearchActivity), forceAction = true)
            }

            getLastConnectedDevice(true)?.let {
                itemsDao.add(it, forceAction = true)
            }

            searchAdapter.submitList(itemsDao.items.value)
        }


        if (AdsManager.getInstance().shouldShowAds()) {
            // The banner id is read from prefs under "ADS_banner_search". The !! throws if that
            // key is missing.
            val bannerAdId = App.prefs().getString("ADS_" + "banner_search")!!
            BannerAdLoader.load(this, binding.adsContainer, bannerAdId)
        }
    }

    override fun onStop() {
        stopObservers()
        // Observers are removed before the state is reset to IDLE, so the reset never reaches
        // connectionObserver. Only an attempt that is still Connecting or showing STATUS is
        // disconnected, and that happens on the IO dispatcher.
        viewModel.connectJob?.cancel(null)
        selectedItem?.let { selectedItem ->
            selectedItem.state.removeObservers(this@SearchActivity)
            if (selectedItem.state.value is Connecting || selectedItem.state.value is ConnectionState.STATUS) {
                lifecycleScope.launch(Dispatchers.IO) {
                    selectedItem.disconnect(DisconnectReason.STOP_CONNECTING)
                }
                selectedItem.state.value = ConnectionState.IDLE
            }
        }
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        isActive = false
        // Empties the shared item list by posting an empty copy. Posting is used because the value
        // is applied asynchronously.
        viewModel.itemsDao.items.value?.toMutableList()?.let { items ->
            items.clear()
            viewModel.itemsDao.items.postValue(items)
        }
    }

    /**
     * Disconnects the selected item first, then cancels the view model's connect job. It is called
     * from an IO coroutine.
     */
    private suspend fun awaitConnection(reason: DisconnectReason) {
        selectedItem?.disconnect(reason)
        viewModel.connectJob?.cancel(null)
    }

    private fun clearLastAttempt() {
        App.prefs().remove("last_connection_attempt_device_ip")
        App.prefs().remove("last_connection_attempt_device_name")
    }

    private fun dismissConnecting() {
        connectingDialog?.dismiss()
        connecting = false
    }

    override fun onPause() {
        super.onPause()
        connectingDialog?.dismiss()
        promptDialog?.dismiss()
        // The receiver is a singleton, so its isRegistered flag records whether this activity
        // registered it. Calling unregisterReceiver on a receiver that is not registered throws
        // IllegalArgumentException.
        val receiver = NetworkStateReceiver.getInstance()
        receiver.observers?.let { observers ->
            if (observers.contains(this)) {
                observers.remove(this)
            }
        }
        val registration = NetworkStateReceiver.getInstance()
        if (registration.isRegistered) {
            registration.isRegistered = false
            unregisterReceiver(NetworkStateReceiver.getInstance())
        }
    }

    override fun onNetworkStateChanged(state: NetworkState) {
        // The stored state decides whether device selection and the Wi-Fi button proceed or show
        // the Wi-Fi error.
        wifiState = state
        if (state == NetworkState.WIFI) {
            binding.refreshBtn.isEnabled = true
            binding.wifiBtn.text = getString(R.string.wifi_connected)
            // Only the first Wi-Fi event in the process auto-selects the last connected device.
            if (firstWifiCheck) {
                firstWifiCheck = false
                viewModel.getLastConnectedDevice(true)?.let {
                    onDeviceSelected(it)
                }
            }
        } else {
            binding.refreshBtn.isEnabled = false
            binding.wifiBtn.text = this@SearchActivity.getString(R.string.please_connect_to_wifi)
            // When Wi-Fi is lost, the search stops and the current attempt is disconnected in the
            // background.
            setStatusIdle()
            lifecycleScope.launch(Dispatchers.IO) {
                awaitConnection(DisconnectReason.STOP_CONNECTING)
            }
        }
    }

    override fun hostActivity(): AppCompatActivity {
        return this
    }

    fun onRefreshClick(view: View) {
        // Child 1 of the flipper is the searching view.
        binding.refreshFlipper.displayedChild = 1
        binding.noDevicesFoundLabel.animate().alpha(1.0f).start()
        val searchObserver = DevicesObserver(this)
        val searchEnded = ProgressObserver(this)
        viewModel.searchStatus.value = SearchStatus.SEARCHING
        println("search: status changed to 'searching'")
        // This status observer runs once. When the status becomes IDLE it detaches the device and
        // progress observers, resets progress to 0, removes itself and flips back to child 0.
        viewModel.searchStatus.observe(this, object : Observer<SearchStatus> {

            override fun onChanged(t: SearchStatus) {
                when (t) {
                    SearchStatus.IDLE -> {
                        println("search: idle called!")
                        viewModel.devices.removeObserver(searchObserver)
                        viewModel.progress.removeObserver(searchEnded)
                        viewModel.progress.value = 0
                        println("search: ovserver removed!")
                        viewModel.searchStatus.removeObserver(this)
                        // The observer has already removed itself, so setting IDLE here does not
                        // call it again.
                        viewModel.searchStatus.value = SearchStatus.IDLE
                        binding.refreshFlipper.displayedChild = 0
                        showToast(getString(R.string.search_ended))
                    }
                    else -> {
                    }
                }
            }
        })
        println("search: observing search status from search activity")
        viewModel.devices.observe(this, searchObserver)
        viewModel.progress.observe(this, searchEnded)
        // initSearchItems runs in both onCreate and onResume, so searchMethods is set by the time
        // the button can be clicked.
        viewModel.searchWifiDevices(searchMethods!!, this@SearchActivity)
    }

    fun onWifiBtnClick(view: View) {
        // On Wi-Fi this opens the system network picker. Otherwise it shows the error dialog,
        // whose positive action opens the same picker.
        if (wifiState == NetworkState.WIFI) {
            startActivity(Intent("android.net.wifi.PICK_WIFI_NETWORK"))
        } else {
            showWifiError()
        }
    }

    override fun onResume() {
        super.onResume()
        initSearchItems()
        switchController.refresh(binding.stateSwitch)
        val receiver = NetworkStateReceiver.getInstance()
        // The observer list is created lazily and this activity is added to it only once, so
        // duplicate callbacks are avoided.
        if (receiver.observers == null) {
            receiver.observers = ArrayList()
        }
        if (!receiver.observers!!.contains(this)) {
            receiver.observers!!.add(this)
        }
        val registration = NetworkStateReceiver.getInstance()
        if (!registration.isRegistered) {
            registration.isRegistered = true
            val filter = IntentFilter()
            // Listens for connectivity broadcasts at priority 100.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            filter.priority = 100
            registerReceiver(NetworkStateReceiver.getInstance(), filter)
        }
        if (binding.refreshFlipper.displayedChild != 0) {
            binding.refreshFlipper.displayedChild = 0
        }
        // onPause dismisses the connecting dialog without going through dismissConnecting, so the
        // guard is cleared here.
        connecting = false
    }

    override fun currentSearchItem(): SearchItem? {
        // Returns null only when items is null. last() throws if the list is empty.
        return items?.last()
    }

    fun showWifiError() {
        MessageDialog.create(this,
                getString(R.string.error),
                getString(R.string.error_wifi_description),
                getString(R.string.enable_wifi),
                getString(R.string.cancel),
                {
                    startActivity(Intent("android.net.wifi.PICK_WIFI_NETWORK"))
                }).show()
    }

    // when the user selects a device from the list
    fun onDeviceSelected(device: SmartDevice) {
        if (connecting) {
            return
        }
        connecting = true
        if (wifiState == NetworkState.WIFI) {
            // A PromptDevice needs user input first: the search stops and the answer goes to
            // PromptResultCallback. Other devices connect straight away.
            if (device is PromptDevice) {
                stopObservers()
                promptBundle(device.bundle, PromptResultCallback(this))
            } else {
                showConnectingDialog(device)
            }
        } else {
            connecting = false
            showWifiError()
        }
    }

    // shows the dialog that asks the user for the input the connection needs
    private fun promptBundle(bundle: UserInteractionBundle, onResult: (Any?, Any?, Any?) -> Unit) {
        val dialog = UserInteractionDialog()
        dialog.setup(bundle, onResult)
        promptDialog = dialog
        dialog.show(supportFragmentManager, null)
    }

    fun showConnectingDialog(device: SmartDevice) {
        val onCancelClick = MacClickListener(this)
        connectingDialog = LoadingDialog(TextSource(null, device.getName()),
                TextSource(R.string.connecting, null),
                TextSource(R.string.cancel, null),
                onCancelClick,
                true,
                false, false, null)
        connectingDialog!!.show(supportFragmentManager, "abc")
        stopObservers()
        // Maps each state of the selected item to a dialog update, a retry, an error message or
        // navigation.
        connectionObserver = object : Observer<ConnectionState> {

            override fun onChanged(state: ConnectionState?) {
                if (state is ConnectionState.PREPARING) {
                    // PREPARING is handled as a STATUS carrying the "waking up" message.
                    onChanged(ConnectionState.STATUS(messageRes = R.string.waking_up))
                } else if (state is ConnectionState.ERROR) {
                    selectedItem?.state?.removeObserver(this)
                    selectedItem?.state?.value = ConnectionState.IDLE
                    dismissConnecting()
                    // If the error has no message resource, the method returns before showing a
                    // toast and before clearing the last attempt.
                    val reason = state.reason?.messageRes ?: return
                    showToast(getString(reason))
                    clearLastAttempt()
                } else if (state is ConnectionState.SUCCESS) {
                    // Saves the remote, the device, SMART as the session state, and a
                    // LastConnectedDevice whose flag records whether the item is a
                    // ManualSearchItem.
                    val hubReference = selectedItem ?: return
                    promptDialog?.dismiss()
                    hubReference.state.removeObserver(this)
                    App.currentRemote = hubReference
                    App.currentDevice = device
                    App.prefs().putString("curr_session_state_name", "SMART")
                    App.prefs().putString("last_session_state", "SMART")
                    connectingDialog?.dismiss()
                    viewModel.resetSearch()
                    val lastConnectedDevice = LastConnectedDevice(device.getName(), device.getIp(), hubReference is ManualSearchItem)
                    App.prefs().putObject("last_connected_device", lastConnectedDevice)
                    App.prefs().putString("last_connected_ip", device.getIp())
                    startActivity(Intent(this@SearchActivity, PelreLixActivity::class.java))
                    overridePendingTransition(R.anim.slide_in_right, R.anim.freeze)
                    println("connected! navigating to online container")
                } else if (state is ConnectionState.FAILURE) {
                    selectedItem?.state?.removeObserver(connectionObserver!!)
                    selectedItem?.state?.value = ConnectionState.IDLE
                    clearLastAttempt()
                    // When the view model asks to reconnect, the attempt restarts on item 0 and
                    // the dialog shows "reconnecting".
                    if (viewModel.shouldReconnect) {
                        onChanged(ConnectionState.STATUS(messageRes = R.string.reconnecting))
                        connectToItem(0, device)
                        return
                    }
                    // With one item, a failure ends the attempt and shows the error's localized
                    // message or a generic one. For example, with only DefaultSearchItem a failure
                    // toasts and closes the dialog. With more items the attempt moves to item 1.
                    if (items!!.size == 1) {
                        println("dismiss connection dialog")
                        val string = if (state.error.localizedMessage != null) state.error.localizedMessage else getString(R.string.connection_failed)
                        showToast(string)
                        dismissConnecting()
                        return
                    }
                    connectToItem(1, device)
                } else if (state is ConnectionState.STATUS) {
                    // Uses the literal message if there is one, otherwise the resource. The
                    // subtitle is updated only while the dialog is showing.
                    val message = state.message ?: getString(state.messageRes!!)
                    connectingDialog?.run {
                        if (this.isShowing) {
                            (this.viewBinding() as LoadingDialogBinding).subtitle.text = message
                            this.invalidateLayout()
                        }
                    }
                }
            }
        }
        connectToItem(0, device)
    }

    // when the user selectes a device, connect ot it
    fun connectToItem(index: Int, device: SmartDevice) {
        // The state is set to IDLE before observing, so the first value delivered is IDLE, which
        // matches no branch. promptBundle lets the view model ask the user for input during the
        // connection.
        selectedItem = items!![index]
        selectedItem!!.state.value = ConnectionState.IDLE
        selectedItem!!.state.observe(this, connectionObserver!!)
        viewModel.connectToDevice(device, selectedItem!!, this, ::promptBundle)
    }

    fun initSearchItems() {
        // Both lists are created only once, so repeated onResume calls keep the same instances.
        if (items == null) {
            items = ArrayList()
            items!!.add(DefaultSearchItem())
        }
        if (searchMethods == null) {
            val methods = ArrayList<DeviceSearchMethod>()
            val ssdpSearch = SsdpSearchMethod()
            // Discovery uses SSDP for all targets, mDNS for the two Android TV remote service
            // types, and a network scan.
            ssdpSearch.request.searchTarget = "ssdp:all"
            methods.add(ssdpSearch)
            val mdnsSearch = MdnsSearchMethod()
            mdnsSearch.serviceTypes = listOf("_androidtvremote._tcp.", "_androidtvremote2._tcp.")
            methods.add(mdnsSearch)
            methods.add(NetworkScanSearchMethod())
            searchMethods = methods
        }
    }

    fun stopObservers() {
        // Removes every observer this activity owns on the three LiveData, including the one-shot
        // status observer from onRefreshClick.
        setStatusIdle()
        viewModel.devices.removeObservers(this)
        println("search: observer removed!")
        viewModel.progress.removeObservers(this)
        viewModel.searchStatus.removeObservers(this)
    }

    fun setStatusIdle() {
        // Cancels the search coroutine before marking the status IDLE, so no late results arrive
        // after the reset.
        viewModel.searchJob?.cancel()
        println("search: status changed to IDLE!")
        viewModel.searchStatus.value = SearchStatus.IDLE
    }

    override fun onSupportNavigateUp(): Boolean {
        // The back handling above does the navigation, and false is returned afterwards.
        onBackPressed()
        return false
    }

}
