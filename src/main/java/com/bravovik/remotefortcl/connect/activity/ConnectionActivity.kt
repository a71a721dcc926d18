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
import app.slideshow.BackPressHandler
import app.connect.ConnectingState
import app.connect.ConnectionClickHandler
import app.connect.ConnectionFailed
import app.connect.Connected
import app.connect.DiscoveredDevice
import app.connect.IdleState
import app.connect.runConnectionTimeout
import app.connect.stateDispatchCoroutine
import app.connectors.ConnectionState as ConnectorsState
import app.connectors.ConnectorSetup
import app.connectors.LastConnectedTypeLoader
import app.devices.DeviceType
import app.googletv.connection.GoogleTvConnection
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
import com.bravovik.remotefortcl.adapters.smart.connect.PinRequestCoroutine
import connection.ConnectResult
import connection.PairingError
import connection.PendingConnection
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

    // The connector the attempt runs now.
    val adapter: DeviceRepository? get() = connectorsState?.connector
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
        // Back ends the attempt: discovery stays off and the screen closes.
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this, 3))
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

    /** The attempt the connectors run; its connector is the adapter that reports to listener. */
    var connectorsState: ConnectorsState? = null
    // Why the PIN dialog gave no code, until the connector reports the attempt's end.
    @Volatile private var pinFailure: Exception? = null

    /**
     * One attempt: the open ports are probed, then the connectors are tried in turn
     * (LastConnectedTypeLoader, ConnectorSetup), the type that connected last time first.
     */
    suspend fun navigateContinuation() {
        val ports = PortScanner.findOpenPorts(device._ip, listOf(ConnectionPort(8060), ConnectionPort(GoogleTvConnection.remotePort)), device._lastConnectedPort)
        val state = ConnectorsState(listener)
        connectorsState = state
        val types = ArrayList<DeviceType>(ConnectorType.values().toList())
        withContext(Dispatchers.IO) { LastConnectedTypeLoader(state, types, ports, device, this@ConnectionActivity).load() }
    }

    /** The adapter reports here; success and failure become states of the screen. */
    private val listener: PairingCallback = object : PairingCallback {
        override fun onStart() {}
        /**
         * Asks the user for the code the TV shows, in the PIN dialog. Without a code the screen shows
         * why, and the attempt ends with that error once the connector reports.
         */
        override suspend fun awaitResult(connector: DeviceRepository?): PairingResult = withContext(Dispatchers.Main) {
            when (val pin = PinRequestCoroutine.requestPin(listener)) {
                is ConnectResult.Success -> PendingConnection(pin.value)
                is ConnectResult.Failure -> {
                    pinFailure = pin.error
                    updateTitle(pin.error.message)
                    PairingError(pin.error)
                }
            }
        }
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
        /** The connector could not connect: the next connector type tries, then the attempt fails. */
        override fun onPairingError(smartConnector: DeviceRepository, error: Exception?) {
            val noCode = pinFailure
            if (noCode != null) {
                pinFailure = null
                // The connector stops waiting for a code; the attempt ends with why there is none.
                lifecycleScope.launch(Dispatchers.IO) { smartConnector.loadDevices() }
                setState(ConnectionFailed(noCode, true))
                return
            }
            val state = connectorsState
            if (state != null && state.connector === smartConnector && state.index + 1 < state.connectors.size) {
                state.errorCount++
                state.index++
                lifecycleScope.launch(Dispatchers.IO) { ConnectorSetup(state, error, this@ConnectionActivity, device).setup(this) }
                return
            }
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
