package app.alriza

import Hb.w0_2
import android.content.Context
import android.view.KeyEvent
import app.bridge.BridgeFeature
import app.bridge.ServiceBridge
import app.category.AppCategory
import app.connector.ConnectorType
import app.context.AppContext
import app.devices.CommandSender
import app.devices.DeviceConnector
import app.devices.DeviceInfoSource
import app.devices.DeviceListSource
import app.devices.DeviceRepository
import app.devices.DeviceType
import app.devices.PairingCallback
import app.entry.AppEntry
import app.feeder.ConnectionDelegate
import app.feeder.ConnectionManager
import app.feeder.FeederKey
import app.feeder.TvApp
import app.net.ConnectionPort
import app.pelrelix.coroutines.ProcessOnlineCallback
import app.ports.PortEntry
import app.search.SessionProps
import app.util.CommonUtils
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import java.util.regex.Pattern
import keyevent.ConfigHolder
import keyevent.KeyEventCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AgtvProvider : DeviceRepository, CommandSender, DeviceInfoSource, DeviceConnector, DeviceListSource, ServiceBridge {
    @JvmField
    var listener: PairingCallback? = null
    var cachedDevices: List<*>? = null

    val providerType: DeviceType = ConnectorType

    @JvmField
    val bridge = ConnectionDelegate().apply {
        this.viewModel = this@AgtvProvider
        this.connectionManager = ConnectionManager(this)
    }

    override fun openSession(context: Context?, value: String?, config: ConfigHolder?): Any {
        return bridge.connectionManager.sendKey(KeyEvent.KEYCODE_DEL)
    }

    override fun attachListener(context: Context?, callback: ProcessOnlineCallback?) {
        return
    }

    override fun getName(): String {
        return "android_tv_agtv_apps"
    }

    override suspend fun fetchDetails(context: Context?): ArrayList<AppEntry>? {
        val resources: ConnectionPort? = bridge.connectionManager.resources
        if (resources == null) {
            return null
        }
        // The result is null when there are no resources or the port returns no entries, and an
        // empty list when the port returns none. Each entry keeps package name, label and icon
        // URL, with the third field null.
        val fetchEntries: List<TvApp> = resources.fetchEntries() ?: return null
        val arrayList = ArrayList<AppEntry>()
        for (tvApp in fetchEntries) {
            arrayList.add(AppEntry(tvApp.packageName, tvApp.label, null, tvApp.iconUrl))
        }
        return arrayList
    }

    override fun setListener(listener: PairingCallback) {
        this.listener = listener
    }

    override suspend fun prepare(): Any? {
        return null
    }

    override suspend fun connect(ip: String): Any? {
        return null
    }

    override suspend fun addSavedDevice(context: Context?, device: SavedContactableDevice?, devices: List<PortEntry>) {
        // The device's MACs are cached before the connection starts.
        cachedDevices = CommonUtils.getMacs(device)

        // Only the port numbers of the entries are passed, copied into a new ArrayList in the
        // given order.
        this.bridge.startConnection(context, CommonUtils.getIp(device), CommonUtils.getName(device),
            ArrayList(devices.map { it.port }))

        return
    }

    override suspend fun sendCommand(context: Context?, command: String?): Any? {
        val connectionDelegate: ConnectionDelegate = this.bridge
        val connectionManager: ConnectionManager = connectionDelegate.connectionManager
        when (command) {
            "color_yellow" -> return connectionManager.sendKey(KeyEvent.KEYCODE_PROG_YELLOW)
            "general_contents_menu" -> return connectionManager.sendKey(256)
            "general_eject" -> return connectionManager.sendKey(KeyEvent.KEYCODE_MEDIA_EJECT)
            "general_guide" -> return connectionManager.sendKey(KeyEvent.KEYCODE_GUIDE)
            "general_zoom_in" -> return connectionManager.sendKey(168)
            "media_ff" -> return connectionManager.sendKey(90)
            "volume_mute" -> return connectionManager.sendKey(91)
            "channel_chan_up" -> return connectionManager.sendKey(KeyEvent.KEYCODE_CHANNEL_UP)
            "volume_vol_down" -> return connectionManager.sendKey(KeyEvent.KEYCODE_VOLUME_DOWN)
            "general_brightness_down" -> return connectionManager.sendKey(220)
            "navigation_up" -> return connectionManager.sendKey(KeyEvent.KEYCODE_DPAD_UP)
            "general_teletext" -> return connectionManager.sendKey(233)
            "general_3d_mode" -> return connectionManager.sendKey(206)
            "channel_prch" -> return connectionManager.sendKey(229)
            "media_pause" -> return connectionManager.sendKey(KeyEvent.KEYCODE_MEDIA_PAUSE)
            "media_start" -> return connectionManager.sendKey(88)
            "general_cc" -> return connectionManager.sendKey(175)
            "general_tv" -> return connectionManager.sendKey(KeyEvent.KEYCODE_TV)
            "navigation_select" -> return connectionManager.sendKey(KeyEvent.KEYCODE_DPAD_CENTER)
            "general_settings" -> {
                // A missing connection is returned as an Exception value, not thrown, so callers
                // must check the result type. The same holds for every other resources check here.
                val pairingManager: ConnectionPort = connectionManager.resources ?: return Exception("Missing resources")
                return pairingManager.openMenu(3, true)
            }
            "general_menu" -> {
                val pairingManager: ConnectionPort = connectionManager.resources ?: return Exception("Missing resources")
                // This sends the same openMenu(3, true) call as general_settings.
                return pairingManager.openMenu(3, true)
            }
            "general_delete" -> return connectionManager.sendKey(KeyEvent.KEYCODE_DEL)
            "general_dvr" -> return connectionManager.sendKey(173)
            "general_esc" -> return connectionManager.sendKey(KeyEvent.KEYCODE_ESCAPE)
            "general_return" -> return connectionManager.sendKey(KeyEvent.KEYCODE_BACK)
            "general_search" -> return connectionManager.sendKey(KeyEvent.KEYCODE_SEARCH)
            "navigation_down" -> return connectionManager.sendKey(KeyEvent.KEYCODE_DPAD_DOWN)
            "navigation_left" -> return connectionManager.sendKey(KeyEvent.KEYCODE_DPAD_LEFT)
            "channel_chan_down" -> return connectionManager.sendKey(KeyEvent.KEYCODE_CHANNEL_DOWN)
            "general_radio_service" -> return connectionManager.sendKey(232)
            "volume_vol_up" -> return connectionManager.sendKey(KeyEvent.KEYCODE_VOLUME_UP)
            "color_blue" -> return connectionManager.sendKey(KeyEvent.KEYCODE_PROG_BLUE)
            "color_green" -> return connectionManager.sendKey(KeyEvent.KEYCODE_PROG_GREEN)
            "general_brightness_up" -> return connectionManager.sendKey(221)
            "general_help" -> return connectionManager.sendKey(259)
            "general_home" -> return connectionManager.sendKey(KeyEvent.KEYCODE_HOME)
            "general_info" -> return connectionManager.sendKey(165)
            "navigation_right" -> return connectionManager.sendKey(KeyEvent.KEYCODE_DPAD_RIGHT)
            "general_timer_programming" -> return connectionManager.sendKey(258)
            "media_play" -> return connectionManager.sendKey(KeyEvent.KEYCODE_MEDIA_PLAY)
            "media_stop" -> return connectionManager.sendKey(KeyEvent.KEYCODE_MEDIA_STOP)
            "color_red" -> return connectionManager.sendKey(KeyEvent.KEYCODE_PROG_RED)
            "general_zoom_out" -> return connectionManager.sendKey(169)
            "general_back" -> return connectionManager.sendKey(KeyEvent.KEYCODE_BACK)
            "general_exit" -> return connectionManager.sendKey(KeyEvent.KEYCODE_BACK)
            "general_power" -> {
                // Power goes through the port's togglePower, not a key event, so it needs live
                // resources.
                val pairingManager: ConnectionPort = connectionManager.resources ?: return Exception("Missing resources")
                return pairingManager.togglePower()
            }
            "media_end" -> return connectionManager.sendKey(87)
            "media_rew" -> return connectionManager.sendKey(89)
            "channel_0" -> return connectionManager.sendKey(KeyEvent.KEYCODE_0)
            "channel_1" -> return connectionManager.sendKey(KeyEvent.KEYCODE_1)
            "channel_2" -> return connectionManager.sendKey(KeyEvent.KEYCODE_2)
            "channel_3" -> return connectionManager.sendKey(KeyEvent.KEYCODE_3)
            "channel_4" -> return connectionManager.sendKey(KeyEvent.KEYCODE_4)
            "channel_5" -> return connectionManager.sendKey(KeyEvent.KEYCODE_5)
            "channel_6" -> return connectionManager.sendKey(KeyEvent.KEYCODE_6)
            "channel_7" -> return connectionManager.sendKey(KeyEvent.KEYCODE_7)
            "channel_8" -> return connectionManager.sendKey(KeyEvent.KEYCODE_8)
            "channel_9" -> return connectionManager.sendKey(KeyEvent.KEYCODE_9)
            else -> {
                // Single typed characters are sent as text
                if (command!!.length <= 1 && Pattern.compile("[\\p{Alnum},\\s#\\-.]+").matcher(command).matches()) {
                    // Only a command of at most one character that matches the pattern is sent as
                    // text. An empty string fails the pattern, because it needs one or more
                    // characters, and so returns null. A null command throws at the !! above.
                    val pairingManager: ConnectionPort = connectionManager.resources ?: return Exception("Error: No resources")
                    return pairingManager.sendText(command)
                }
                // Commands that no branch recognises return null rather than an error.
                return null
            }
        }
    }

    override fun getType(): DeviceType {
        return this.providerType
    }

    override fun readBlock(context: Context?, section: Int, freqHz: KeyEventCallback): Any? {
        // Section 6 returns null at once without touching resources, so it succeeds even while
        // disconnected.
        if (section == 6) {
            return null
        }
        val connectionPort: ConnectionPort = this.bridge.connectionManager.resources ?: return Exception("Missing resources")
        return connectionPort.getBlock()
    }

    override suspend fun loadDevices() {
        val connectionManager = bridge.connectionManager
        // connectionOk is cleared before the job receives the "User stopped" exception, so it is
        // already false by then.
        connectionManager.connectionOk = false
        val job: w0_2? = connectionManager.connectionJob
        job?.I(Exception("User stopped"))

        // Entries are loaded after the stop step. With no resources this is a no-op.
        connectionManager.resources?.loadEntries()
        return
    }

    override fun getLabel(context: Context?): String {
        val sessionId: String? = SessionProps.sessionId
        val sessionToken: String? = SessionProps.sessionToken
        val str: String? = com.bumptech.glide.d.a_3
        // This condition is the exact inverse of the one in getVersion. When all three values are
        // set and the string matches, the label is search_everywhere and the version is 3;
        // otherwise they are type_text and 6. Change both together.
        return if (sessionId != null && sessionToken != null && str == "com.google.android.katniss") {
            context!!.getString(R.string.search_everywhere)
        } else {
            context!!.getString(R.string.type_text)
        }
    }

    override suspend fun lookup(query: String?): Any? {
        val connectionPort: ConnectionPort? = this.bridge.connectionManager.resources
        if (connectionPort != null) {
            return connectionPort.findEntry(query)
        }
        return null
    }

    override fun getDevices(): ArrayList<BridgeFeature> {
        return arrayListOf(BridgeFeature.POWER, BridgeFeature.KEYBOARD, BridgeFeature.SETTINGS)
    }

    override suspend fun handleRequest() {
        val connectionPort: ConnectionPort? = this.bridge.connectionManager.resources

        if (connectionPort != null) {
            connectionPort.processRequest()
        }
        return
    }

    override fun release() {
    }

    override fun getSavedDevices(): ArrayList<AppCategory> {
        return arrayListOf(AppCategory.REMOTE, AppCategory.TOUCH_PAD, AppCategory.MEDIA,  AppCategory.APPS, AppCategory.CAST)
    }

    override suspend fun performAction(): Boolean {
        val resources: ConnectionPort? = bridge.connectionManager.resources
        if (resources == null) {
            return false
        } else {
            // The result is false, not an error, when resources are absent.
            return resources.isConnected()
        }
    }

    override suspend fun reconnect(context: Context?, enabled: Boolean) {
        // The dialog shows only when enabled is true and the preference is unset, since it
        // defaults to false. It runs on the main dispatcher because it is UI work.
        if (enabled && !AppContext.preferences().getBoolean("tcl_notification_gtv_quick_start", false)) {
            withContext(Dispatchers.Main, ShowPowerOnDialogAction(context, this))
        }
    }

    override fun getItems(): ArrayList<String> {
        val values = FeederKey.values()
        // Names follow FeederKey declaration order.
        return ArrayList(values.map { declaration: FeederKey -> declaration.name })
    }

    override fun getVersion(context: Context?): Int {
        return if (SessionProps.sessionId == null || SessionProps.sessionToken == null || com.bumptech.glide.d.a_3 != "com.google.android.katniss") {
            6
        } else {
            3
        }
    }

    override suspend fun queryRecord(context: Context?, name: String, value: String): Any {
        // The name argument is ignored; only value is sent as text.
        val connectionPort: ConnectionPort = this.bridge.connectionManager.resources ?: return Exception("Error: No resources")
        return connectionPort.sendText(value)
    }
}
