package app.device.remote

import address.getIp
import android.content.Context
import app.bridge.BridgeCapability
import app.connect.disconnectConnection
import app.bridge.PluginCallbacks
import app.remote2.SourceResolver
import util.ConnectedAdapter
import app.bridge.ServiceBridge
import app.devices.CommandSender
import app.devices.DeviceConnector
import app.devices.DeviceInfoSource
import app.devices.DeviceListSource
import app.devices.DeviceRepository
import app.devices.DeviceType
import app.devices.PairingCallback
import app.net.ConnectionPort
import app.pelrelix.coroutines.ProcessOnlineCallback
import app.strip.adapter.StripBankAction
import app.topstrip.BankResult
import app.version.AppEntry
import com.bravovik.remotefortcl.pelrelix.shared.SpecialKeySenderError
import ads2.PelreLixBaseActivity
import ads2.showFragmentFor
import device.DeviceKey
import unnamed.RemoteJsonRepository
import app.util4.getStringOrNull
import category.AppCategory
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import connector.ConnectorType
import delaymanager.IDelayManager
import media.MediaTarget
import app.connection.model.ConnectionHandle
import app.connection.model.ConnectionProvider
import java.io.Serializable
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Roku remote adapter. Key presses and app queries go through commandSender, and socket state
 * lives in socketState.
 */
class RokuRemoteAdapter : CommandSender, DeviceInfoSource, DeviceConnector, DeviceListSource,
    ServiceBridge, DeviceRepository, MediaTarget, DeviceKey, BankResult, IDelayManager, ConnectionProvider,
    PluginCallbacks {

    override val name: String = "tcl_roku_apps"
    override val type: DeviceType = ConnectorType.ROKU

    @JvmField
    val commandSender = RemoteDeviceClient()
    @JvmField
    var listener: PairingCallback? = null

    @JvmField
    val socketState = RokuSocketState()

    // Casting: the TV fetches the phone's media URLs through its media channel.
    private val mediaHandler = RokuMediaHandler(commandSender)

    override fun getHandler() = mediaHandler

    // The TV's inputs: an input key switches to the input it names, the input source key opens the
    // picker; both through the hub that holds this adapter.
    private val inputSources = SourceResolver(1).also { it.source = ConnectedAdapter }

    override suspend fun loadItem(context: Context, key: String): Any? = inputSources.loadItem(context, key)

    override suspend fun fetchItem(activity: PelreLixBaseActivity): Any? = inputSources.fetchItem(activity)

    override val player get() = mediaHandler

    // A cast screen's session: the TV is there when it answers its device-info query.
    private val castConnection = ConnectionHandle { commandSender.queryDeviceInfo().error == null }

    override suspend fun currentConnection() = castConnection

    init {
        // Back-reference set during construction, so commandSender has its session before any call
        // reaches it.
        commandSender.session = this
    }

    override suspend fun loadDevices(): Result<Unit> = Result.success(Unit)

    /**
     * Always disconnects and always reports success.
     */
    // Leaving the TV from the settings closes its connection and forgets it, as the container's
    // disconnect does.
    override suspend fun runPendingWork() = disconnectConnection()

    override suspend fun handleRequest(): Result<Unit> {
        disconnect()
        return Result.success(Unit)
    }

    override suspend fun fetchDetails(context: Context) =
        Result.success(commandSender.queryApps(true).result)

    override suspend fun prepare() = Result.success(commandSender.queryApps(false).result)

    override suspend fun connect(host: String): Serializable? = commandSender.launchApp(host)

    override suspend fun launchApp(appId: String): Serializable? = commandSender.launchApp(appId)

    override suspend fun performAction(): Boolean = true

    // Recent apps are kept per TV, under its ECP address.
    override val key: String? get() = commandSender.resolveHost()

    override suspend fun loadApps(activity: PelreLixBaseActivity): ArrayList<AppEntry>? =
        commandSender.queryApps(true).result

    override suspend fun sendCommand(context: Context, app: AppEntry): Serializable? =
        commandSender.launchApp(app.id)

    // The "app_apps" key opens the container's app list.
    override suspend fun execute(activity: PelreLixBaseActivity): Any? {
        withContext(Dispatchers.Main) { activity.showFragmentFor(AppCategory.APPS) }
        return null
    }

    override suspend fun openAppFromKey(context: Context, key: String): Any? = launchNamed(true, key)

    override suspend fun tapTopStripApp(context: Context, key: String): Any? = launchNamed(true, key)

    // Roku TVs switch to an input by launching it like an app (its id is "tvinput.<name>").
    override suspend fun tapTopStripInput(context: Context, key: String): Any? = launchNamed(false, key)

    /**
     * Launches the app (apps true) or input whose name or id the key names. As AppLauncher compares
     * names, case, the "app_" and "input_" prefixes, spaces, dashes and underscores don't count:
     * "app_movie_player" names "Movie Player". Failures come back as values: a TV that did not
     * answer gives its error (the container then checks the connection); one that answered without
     * the app gives a SpecialKeySenderError, which the container does not take for a dropped
     * connection.
     */
    private suspend fun launchNamed(apps: Boolean, key: String): Serializable? {
        val answer = commandSender.queryApps(apps)
        answer.error?.let { return it }
        val list = answer.result ?: return SpecialKeySenderError(null, "No app list")
        val target = looseName(key)
        val app = list.firstOrNull { looseName(it.name) == target || looseName(it.id) == target }
            ?: return SpecialKeySenderError(null, "Couldn't find “$key”")
        return commandSender.launchApp(app.id)
    }

    private fun looseName(value: String): String =
        value.lowercase(Locale.ROOT).removePrefix("app_").removePrefix("input_")
            .filterNot { it == '_' || it == ' ' || it == '\u00A0' || it == '-' }

    override fun setListener(listener: PairingCallback) {
        this.listener = listener
    }

    override suspend fun addSavedDevice(
        context: Context,
        visibleDevice: SavedContactableDevice,
        advertisedPorts: List<ConnectionPort>
    ) {
        // Any previous socket is cleared before a new attempt. Port 8060/TCP must be advertised
        // because the socket URL uses that port.
        disconnect()
        if (!advertisedPorts.contains(ConnectionPort(8060))) {
            notifyError(Exception())
            return
        }

        // A failed props fetch is reported through notifyError. Missing values are reported
        // through onFailure instead.
        val getProps = RemoteJsonRepository.loadJson("tcl", "roku_connection", "tcl_roku_adapter_updates_made", "tcl_roku_last_fetched_update", "tcl_roku_connection_dict")
        if (getProps.exceptionOrNull() != null) {
            notifyError(Exception("Error: No props from server"))
            return
        }
        val rokuConnectionProps = getProps.getOrThrow()
        val ip = getIp(visibleDevice)
        val onFailure = StripBankAction(this, context, visibleDevice, 2)
        val wsPath = rokuConnectionProps.getStringOrNull("c29ja19wYXRo")
        val protocolHeader = rokuConnectionProps.getStringOrNull("c29ja19zdWJwcm90b2NvbF9oZWFkZXI=")
        val protocolValue = rokuConnectionProps.getStringOrNull("c29ja19zdWJwcm90b2NvbF92YWx1ZQ==")

        // Any missing value aborts before the props are stored.
        if (wsPath == null || protocolHeader == null || protocolValue == null) {
            onFailure.invoke()
            return
        }

        socketState.connectionProps = rokuConnectionProps
        // With no listener or no scope nothing is launched and no error is reported.
        listener?.getScope()?.launch(Dispatchers.IO) {
            connectRokuWebSocket(this@RokuRemoteAdapter, ip, wsPath, protocolHeader, protocolValue, onFailure)
        }
    }

    override suspend fun sendCommand(
        context: Context,
        command: String
    ): Serializable? {
        return when (command) {
            "volume_vol_down" -> commandSender.sendKeyPress("VolumeDown")
            "volume_vol_up" -> commandSender.sendKeyPress("VolumeUp")
            "volume_mute" -> commandSender.sendKeyPress("VolumeMute")
            "navigation_up" -> commandSender.sendKeyPress("Up")
            "navigation_left" -> commandSender.sendKeyPress("Left")
            "navigation_select" -> commandSender.sendKeyPress("Select")
            "navigation_right" -> commandSender.sendKeyPress("Right")
            "navigation_down" -> commandSender.sendKeyPress("Down")
            "channel_chan_up" -> commandSender.sendKeyPress("ChannelUp")
            "channel_chan_down" -> commandSender.sendKeyPress("ChannelDown")
            "media_play" -> commandSender.sendKeyPress("Play")
            "media_rew" -> commandSender.sendKeyPress("Rev")
            "media_ff" -> commandSender.sendKeyPress("Fwd")
            "media_replay" -> commandSender.sendKeyPress("InstantReplay")
            "general_back", "general_exit" -> commandSender.sendKeyPress("Back")
            "general_info" -> commandSender.sendKeyPress("Info")
            "general_home" -> commandSender.sendKeyPress("Home")
            "general_backspace" -> commandSender.sendKeyPress("Backspace")
            "general_enter" -> commandSender.sendKeyPress("Enter")
            "general_search" -> commandSender.sendKeyPress("Search")
            "general_power" -> {
                // The flag flips whatever the send returns, so it tracks the assumed state only.
                // Starting from false, the first press sends PowerOn and the second sends
                // PowerOff.
                val power = if (commandSender.connected) "PowerOff" else "PowerOn"
                commandSender.connected = !commandSender.connected
                commandSender.sendKeyPress(power)
            }
            else -> null
        }
    }

    override suspend fun queryRecord(
        context: Context,
        query: String,
        locale: String
    ): Serializable? {
        // URLEncoder turns a space into "+", which the TV would type as a plus, so spaces are
        // sent percent-encoded (a raw space would end the request's path): the TV gets "Lit_ ".
        // For example, "a b" becomes "Lit_a%20b", and a lone space "Lit_%20".
        return commandSender.sendKeyPress("Lit_" + URLEncoder.encode(query, "utf-8").replace("+", "%20"))
    }

    override suspend fun openSession(context: Context, deviceName: String): Serializable?
    {
        return commandSender.sendKeyPress("Backspace")
    }

    override suspend fun readBlock(context: Context, block: Int): Serializable?
    {
        // The block number is ignored; every call sends Enter.
        return sendCommand(context, "general_enter")
    }

    override fun getLabel(context: Context): String = "Type text..."

    override fun getVersion(context: Context): Int = 6

    override suspend fun reconnect(
        context: Context,
        powerOn: Boolean
    ) {
        // When powerOn is false, nothing is sent.
        if (powerOn)
            listener?.getScope()?.launch(Dispatchers.IO) { powerOnRoku(this@RokuRemoteAdapter) }
    }

    override fun attachListener(context: Context, callback: ProcessOnlineCallback) {
    }

    override fun release() {
    }

    override fun getDevices(): ArrayList<BridgeCapability> {
        return arrayListOf(
            BridgeCapability.POWER,
            BridgeCapability.KEYBOARD,
            BridgeCapability.INPUT,
            BridgeCapability.SEARCH
        )
    }

    override fun getSavedDevices(): ArrayList<AppCategory> {
        return arrayListOf(
            AppCategory.REMOTE,
            AppCategory.TOUCH_PAD,
            AppCategory.MEDIA,
            AppCategory.APPS,
            AppCategory.CAST
        )
    }

    override fun getItems(): ArrayList<String> {
        // RokuApp enum names, in declaration order.
        return ArrayList(RokuApp.values().map { it.name })
    }

    fun disconnect() {
        // The handler is cleared and isOpen reset before closing, so callbacks from the closing
        // socket find no handler. With no socket, the !! throws and the catch absorbs it, leaving
        // only the state reset.
        socketState.setResultHandler(null)
        socketState.isOpen = false
        try {
            socketState.webSocket!!.cancel()
        } catch (e: Exception) {
        }
    }

    fun notifyError(error: Exception) {
        // Without a listener the error is dropped.
        listener?.onPairingError(this, error)
    }
}
