/*
 * Drives an Android TV remote through one ConnectionDelegate and its ConnectionManager, which are
 * built together with the provider and shared by every method. addSavedDevice starts the
 * connection. loadDevices stops it by clearing connectionOk, cancelling connectionJob and closing
 * the session's sockets. Key-style commands go through connectionManager.sendKey. Settings, menu,
 * power, text, app launch and timestamp requests use the live session in
 * connectionManager.resources. Most of these return an Exception value rather than throwing when
 * that session is null.
 */
package app.alriza

import android.content.Context
import android.view.KeyEvent
import app.bridge.BridgeCapability as BridgeFeature
import app.bridge.ServiceBridge
import category.AppCategory
import connector.ConnectorType
import app.devices.CommandSender
import app.devices.DeviceConnector
import app.devices.DeviceInfoSource
import app.devices.DeviceListSource
import app.devices.DeviceRepository
import app.devices.DeviceType
import app.devices.PairingCallback
import app.feeder.ConnectionDelegate
import app.feeder.ConnectionManager
import app.feeder.FeederKey
import app.net.ConnectionPort as PortEntry
import app.pairing2.VoiceLinkSession as ConnectionPort
import app.pelrelix.coroutines.ProcessOnlineCallback
import app.search.SessionProps
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import java.util.regex.Pattern
import com.bravovik.remotefortcl.tools.MissingResourcesException
import java.io.Serializable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job

class AgtvProvider : DeviceRepository, CommandSender, DeviceInfoSource, DeviceConnector, DeviceListSource, ServiceBridge {
    /**
     * Set by setListener. connectCoroutine reads it to wait for a pairing result and to report
     * failures. It stays null until setListener is called.
     */
    @JvmField
    var listener: PairingCallback? = null
    /**
     * Overwritten with the saved device's _macs on each addSavedDevice call; nothing in this class
     * reads it back.
     */
    var cachedDevices: List<*>? = null

    /**
     * Returned by the type getter.
     */
    val providerType: DeviceType = ConnectorType.ANDROID_TV

    @JvmField
    val bridge = ConnectionDelegate().apply {
        this.viewModel = this@AgtvProvider
        this.connectionManager = ConnectionManager(this)
    }

    /**
     * Both arguments are ignored; each call just sends KEYCODE_DEL through the manager.
     */
    override suspend fun openSession(context: Context, value: String): Serializable? {
        return bridge.connectionManager.sendKey(KeyEvent.KEYCODE_DEL)
    }

    /**
     * Does nothing: the callback is neither stored nor called.
     */
    override fun attachListener(context: Context, callback: ProcessOnlineCallback) {
        return
    }

    override val name: String
        get() = "android_tv_agtv_apps"

    // The TV's app list: the session names none (fetchEntries and TvApp are in no file of the
    // tree); the code's body is in AgtvProvider.rest.kt.
    override suspend fun fetchDetails(context: Context): Result<Any?> = Result.failure(MissingResourcesException())

    override fun setListener(listener: PairingCallback) {
        this.listener = listener
    }

    /**
     * Always succeeds with a null value.
     */
    override suspend fun prepare(): Result<Any?> {
        return Result.success(null)
    }

    /**
     * Ignores the address and returns null; connections are started by addSavedDevice instead.
     */
    override suspend fun connect(ip: String): Serializable? {
        return null
    }

    /**
     * With no session, lookup returns null, so this returns null rather than an error Exception.
     */
    override suspend fun launchApp(appId: String): Serializable? = lookup(appId) as Exception?

    override suspend fun addSavedDevice(context: Context, device: SavedContactableDevice, devices: List<PortEntry>) {
        // The MAC list is cached before the connection is started, so it is set even if the start
        // fails.
        cachedDevices = device._macs

        // Only the port numbers of the entries are passed, copied into a new ArrayList in the same
        // order.
        this.bridge.startConnection(context, device._ip, device._name,
            ArrayList(devices.map { it.port }))

        return
    }

    /**
     * Maps a command name to one action and returns its result. Most names send a key code through
     * sendKey. general_settings, general_menu, general_power and single-character text need the
     * live session and return an Exception when resources is null. For example, "volume_vol_up"
     * sends KEYCODE_VOLUME_UP, "a" is sent as text, and "ab" matches nothing and returns null.
     */
    override suspend fun sendCommand(context: Context, command: String): Serializable? {
        val connectionDelegate: ConnectionDelegate = this.bridge
        val connectionManager: ConnectionManager = connectionDelegate.connectionManager
        // general_return, general_back and general_exit all send KEYCODE_BACK, so changing one of
        // them alone makes them diverge.
        when (command) {
            "color_yellow" -> return connectionManager.sendKey(KeyEvent.KEYCODE_PROG_YELLOW)
            "general_contents_menu" -> return connectionManager.sendKey(256)
            "general_eject" -> return connectionManager.sendKey(KeyEvent.KEYCODE_MEDIA_EJECT)
            "general_guide" -> return connectionManager.sendKey(KeyEvent.KEYCODE_GUIDE)
            "general_zoom_in" -> return connectionManager.sendKey(168)
            "media_ff" -> return connectionManager.sendKey(90)
            "volume_mute" -> return connectionManager.sendKey(KeyEvent.KEYCODE_VOLUME_MUTE)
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
                // The error is returned as a value, so callers must check whether the result is an
                // Exception.
                val pairingManager: ConnectionPort = connectionManager.resources ?: return Exception("Missing resources")
                return pairingManager.sendLevel(3, true)
            }
            "general_menu" -> {
                val pairingManager: ConnectionPort = connectionManager.resources ?: return Exception("Missing resources")
                // This sends the same sendLevel(3, true) call as general_settings.
                return pairingManager.sendLevel(3, true)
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
                // Power goes through the session's sendVolumeDown (key 26, power), not a key event,
                // so it needs live resources.
                val pairingManager: ConnectionPort = connectionManager.resources ?: return Exception("Missing resources")
                return pairingManager.sendVolumeDown()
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
                if (command.length <= 1 && Pattern.compile("[\\p{Alnum},\\s#\\-.]+").matcher(command).matches()) {
                    // Only a command of at most one character that matches the pattern is sent as
                    // text. An empty string fails the pattern, because it needs one or more
                    // characters, and so returns null.
                    val pairingManager: ConnectionPort = connectionManager.resources ?: return Exception("Error: No resources")
                    // The single character goes through the session's sendDeviceName, the same
                    // call queryRecord uses for its value.
                    return pairingManager.sendDeviceName(command)
                }
                // Reached by unknown names, by strings longer than one character and by characters
                // outside the pattern; nothing is sent.
                return null
            }
        }
    }

    /**
     * Always ANDROID_TV, from providerType.
     */
    override val type: DeviceType
        get() = this.providerType

    /**
     * Section 6 returns null without touching the session. Any other section value is ignored and
     * triggers sendTimestamp, so section 2 and section 9 behave the same.
     */
    override suspend fun readBlock(context: Context, section: Int): Serializable? {
        if (section == 6) {
            return null
        }
        val connectionPort: ConnectionPort = this.bridge.connectionManager.resources ?: return Exception("Missing resources")
        return connectionPort.sendTimestamp() as Exception?
    }

    /**
     * Stops the current connection and always reports success, even when there was no job or
     * session. connectCoroutine calls it when pairing finishes or the listener yields no result.
     * The job is cancelled with the message "User stopped".
     */
    override suspend fun loadDevices(): Result<Unit> {
        val connectionManager = bridge.connectionManager
        connectionManager.connectionOk = false
        val job: Job? = connectionManager.connectionJob
        job?.cancel(CancellationException("User stopped"))

        // The session's sockets close after the stop step. With no resources this is a no-op.
        connectionManager.resources?.closeSockets()
        return Result.success(Unit)
    }

    /**
     * Returns search_everywhere only when both SessionProps counters are non-null and the glide
     * field equals the package name compared here; otherwise it returns type_text. getVersion
     * tests the same condition, so the two must be kept in step.
     */
    override fun getLabel(context: Context): String {
        val sessionId = SessionProps.fieldCounter
        val sessionToken = SessionProps.imeCounter
        val str: String? = com.bumptech.glide.d.a_3
        return if (sessionId != null && sessionToken != null && str == "com.google.android.katniss") {
            context.getString(R.string.search_everywhere)
        } else {
            context.getString(R.string.type_text)
        }
    }

    /**
     * With a session present, a null query makes the !! throw NullPointerException. With no
     * session, any query returns null and nothing is sent.
     */
    suspend fun lookup(query: String?): Any? {
        val connectionPort: ConnectionPort? = this.bridge.connectionManager.resources
        if (connectionPort != null) {
            return connectionPort.sendAppId(query!!)
        }
        return null
    }

    /**
     * A new list of three capabilities is built on every call.
     */
    override fun getDevices(): ArrayList<BridgeFeature> {
        return arrayListOf(BridgeFeature.POWER, BridgeFeature.KEYBOARD, BridgeFeature.SETTINGS)
    }

    /**
     * Closes the session's sockets only; unlike loadDevices, it leaves connectionOk and
     * connectionJob untouched.
     */
    override suspend fun handleRequest(): Result<Unit> {
        val connectionPort: ConnectionPort? = this.bridge.connectionManager.resources

        if (connectionPort != null) {
            connectionPort.closeSockets()
        }
        return Result.success(Unit)
    }

    /**
     * Nothing to release here; the connection is stopped through loadDevices or handleRequest
     * instead.
     */
    override fun release() {
    }

    /**
     * The same five categories are returned on every call, in a new list.
     */
    override fun getSavedDevices(): ArrayList<AppCategory> {
        return arrayListOf(AppCategory.REMOTE, AppCategory.TOUCH_PAD, AppCategory.MEDIA,  AppCategory.APPS, AppCategory.CAST)
    }

    /**
     * Reports false without a session; otherwise it returns the session's own isConnected answer.
     */
    override suspend fun performAction(): Boolean {
        val resources: ConnectionPort? = bridge.connectionManager.resources
        if (resources == null) {
            return false
        } else {
            return resources.isConnected()
        }
    }

    // The power-on prompt (ShowPowerOnDialogAction) is in AgtvProvider.rest.kt: no built caller
    // asks for it (ResetStateTask passes false) and its dialog's handlers are not built.
    override suspend fun reconnect(context: Context, enabled: Boolean) {
    }

    /**
     * The names come in the enum's declaration order, which values() preserves.
     */
    override fun getItems(): ArrayList<String> {
        val values = FeederKey.values()
        return ArrayList(values.map { declaration: FeederKey -> declaration.name })
    }

    /**
     * Returns 3 when getLabel would show search_everywhere and 6 otherwise, using the same three
     * checks.
     */
    override fun getVersion(context: Context): Int {
        return if (SessionProps.fieldCounter == null || SessionProps.imeCounter == null || com.bumptech.glide.d.a_3 != "com.google.android.katniss") {
            6
        } else {
            3
        }
    }

    /**
     * The name argument is ignored. Unlike text in sendCommand, value is sent with no length or
     * pattern check.
     */
    override suspend fun queryRecord(context: Context, name: String, value: String): Serializable? {
        val connectionPort: ConnectionPort = this.bridge.connectionManager.resources ?: return Exception("Error: No resources")
        return connectionPort.sendDeviceName(value)
    }
}
