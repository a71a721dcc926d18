package com.bravovik.remotefortcl.connect.activity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.connect.ConnectingState
import app.connect.ConnectionClickHandler
import app.connect.ConnectionFailed
import app.connect.Connected
import app.connect.DiscoveredDevice
import app.connect.IdleState
import app.connect.runConnectionTimeout
import app.connect.stateDispatchCoroutine
import app.device.remote.RokuRemoteAdapter
import app.devices.DeviceRepository
import app.devices.PairingCallback
import app.dialog2.OverlayDialog
import app.discovery3.ServiceDiscovery
import app.net.ConnectionPort
import app.remote.state.LastUsedRemoteStore
import app.tcl.wake.WakePolicy
import app.tcl.wake.wakeDevices
import callbacks.ConnectionCallback
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.databinding.ConnectionBinding
import common.AppContext
import connecting.ConnectingItem
import connection.PairingError
import connection.PairingResult
import connector.ConnectorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.PortScanner
import platform.PlatformType
import platform.UserPlatform
import savedDevices.SavedDevicesStore
import states.AppContext as ConnectionState
import ui.dialog.BaseCentralDialog
import util.ConnectedAdapter

/**
 * The connection screen: it connects to the TV it was started with (extra "connecting_item"),
 * shows progress and the outcome, and on success opens the smart remote. Each step is a state;
 * setting one runs its action (stateDispatchCoroutine): Connecting tries the connectors,
 * ConnectionFailed decides between another attempt and the failed screen, Reconnect waits and
 * wakes the TV (Disconnect), StopConnection ends the attempt.
 */
class ConnectionActivity : BaseActivity() {

    companion object {
        // The pause between two attempts; tests shorten it.
        @JvmField
        var waitBetweenAttemptsMs = 1000L
    }

    lateinit var binding: ConnectionBinding
    lateinit var device: SavedContactableDevice
    var referer: DiscoveredDevice? = null

    @Volatile
    var currentState: ConnectionState = IdleState.instance
        private set

    var adapter: DeviceRepository? = null
    var connectionCount = 0
    // Every attempt after the first counts as a reconnect.
    val reconnectAttempts: Int get() = connectionCount
    // One-shot guard: the remote opens once per successful connection.
    var isFromOnline = false
    var watchJob: Job? = null
    var pendingRequest: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConnectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        @Suppress("DEPRECATION")
        val item = intent.getSerializableExtra("connecting_item") as? ConnectingItem
        if (item == null) {
            finish()
            return
        }
        device = item.device
        referer = item.source
        binding.titleView.setText(R.string.connecting_to)
        binding.nameView.text = device._name
        binding.idView.text = device._ip
        binding.deviceNameText.text = device._name
        binding.connectingView.setText(R.string.connecting)
        binding.actionButton.setOnClickListener { ConnectionClickHandler(this, 2).invoke(it) }
        ConnectionClickHandler(this, 1).invoke(null)
    }

    override fun onDestroy() {
        watchJob?.cancel()
        super.onDestroy()
    }

    /** Moves to a state and runs its action; any thread may call it. */
    fun setState(state: ConnectionState) {
        currentState = state
        lifecycleScope.launch { stateDispatchCoroutine(state, this@ConnectionActivity) }
    }

    fun updateState(state: ConnectionState) = setState(state)

    fun setConnectionState(state: ConnectionState) = setState(state)

    /** Off Wi-Fi the attempt fails at once; otherwise the 100 s timer starts and the connectors run. */
    fun prepareConnection() {
        isFromOnline = true
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val onWifi = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
            ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        if (!onWifi) {
            setState(ConnectionFailed(Exception(getString(R.string.please_connect_to_wi_fi)), false))
            return
        }
        watchJob?.cancel()
        watchJob = lifecycleScope.launch { runConnectionTimeout(this, this@ConnectionActivity) }
    }

    /** Starts the attempt, unless preparing it already failed. */
    suspend fun connect() {
        if (currentState is ConnectionFailed) return
        LastUsedRemoteStore.saveLastConnectionAttempt(device._name, device._ip)
        setState(ConnectingState.instance)
    }

    /**
     * One attempt: the open ports are probed, then the connectors are tried, the type that
     * connected last time first. Only the Roku adapter is built here; the Android TV one comes with
     * its own pairing screen.
     */
    suspend fun navigateContinuation() {
        val ports = PortScanner.findOpenPorts(device._ip, listOf(ConnectionPort(8060), ConnectionPort(6466)), device._lastConnectedPort)
        val lastType = AppContext.prefs().getInt("tcl_last_connected_connector_type", -1)
        val types = ConnectorType.values().sortedByDescending { it.code == lastType }
        for (type in types) {
            val connector: DeviceRepository = when (type) {
                ConnectorType.ROKU -> RokuRemoteAdapter()
                else -> continue
            }
            adapter = connector
            connector.setListener(listener)
            withContext(Dispatchers.IO) { connector.addSavedDevice(this@ConnectionActivity, device, ports) }
            return
        }
        setState(ConnectionFailed(Exception("Invalid connector for type"), false))
    }

    /** The adapter reports here; success and failure become states of the screen. */
    private val listener = object : PairingCallback {
        override fun onStart() {}
        override suspend fun awaitResult(connector: DeviceRepository?): PairingResult = PairingError(Exception("No PIN entry here"))
        override fun onSuccess(connector: DeviceRepository, callback: ConnectionCallback?) {
            val platform = if (callback == UserPlatform.USER_PLATFORM_ROKU) PlatformType.ROKU else PlatformType.ANDROID_TV
            AppContext.prefs().putInt((connector.type).code, "tcl_last_connected_connector_type")
            ConnectedAdapter.adapter = connector
            setState(Connected(connector, platform))
        }
        override fun onPairingFailed(connector: DeviceRepository?, error: Exception?) {
            setState(ConnectionFailed(error ?: Exception(), false))
        }
        override fun onDialogShown(dialog: BaseCentralDialog?) {}
        override fun onPairingError(smartConnector: DeviceRepository, error: Exception?) {
            setState(ConnectionFailed(error ?: Exception(), true))
        }
        override fun getContext(): Context = this@ConnectionActivity
        override fun getScope(): CoroutineScope = lifecycleScope
        override fun onMessage(message: String?) {}
    }

    suspend fun fetchAdapter(): DeviceRepository? = adapter

    /** The TV as stored, when it is a saved one; only saved TVs get further attempts. */
    suspend fun loadSavedDevice(): SavedContactableDevice? =
        if (SavedDevicesStore.hasDevice(device.id)) device else null

    suspend fun waitBetweenConnections() = delay(waitBetweenAttemptsMs)

    /** A TV that did not answer is sent magic packets for its MACs, then tried again. */
    suspend fun wakeAndReconnect() {
        withContext(Dispatchers.IO) {
            wakeDevices(WakePolicy, device) { withProgress -> lifecycleScope.launch { ConnectionClickHandler(this@ConnectionActivity, 4).invoke(withProgress) } }
        }
        setState(ConnectingState.instance)
    }

    /** After an address change the attempt starts over. */
    fun restartConnection() = setState(ConnectingState.instance)

    suspend fun connectionFailureHandler(error: Exception, tryAgain: Boolean) =
        app.connect.handleConnectionFailure(this, error, tryAgain)

    suspend fun connectionSetupTask() = app.connect.setupConnection(this)

    suspend fun connectionWaitTask() = app.connect.waitForConnection(this)

    fun updateTitle(title: String? = null, titleRes: Int? = null, third: Any? = null) {
        if (title != null) binding.statusText.text = title
        else if (titleRes != null) binding.statusText.setText(titleRes)
    }

    fun showMessage(messageRes: Int) {
        binding.statusText.setText(messageRes)
    }

    fun cancelPendingRequest() {
        pendingRequest?.cancel()
        pendingRequest = null
    }

    /** Closes an overlay dialog shown over the screen (the decor child tagged 89215 holds them). */
    fun dismissOverlay() {
        val floatLayout = (window.decorView as? ViewGroup)?.children?.find { it.tag == 89215 } as? ViewGroup
        (floatLayout?.children?.find { it is OverlayDialog } as? OverlayDialog)?.dismiss(true)
    }

    /** Leaves the screen: discovery stays off, the screen closes. */
    suspend fun stopAndFinish() {
        ServiceDiscovery.getSingleton().shutdown(false)
        withContext(Dispatchers.Main) { finish() }
    }
}
