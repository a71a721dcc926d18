package app.devices

import android.content.Context
import app.bridge.BridgeCapability
import app.version.AppEntry
import com.bravovik.remotefortcl.tools.MissingResourcesException
import callbacks.ConnectionCallback
import connection.PairingResult
import ui.dialog.BaseCentralDialog
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import app.net.ConnectionPort
import category.AppCategory
import kotlinx.coroutines.CoroutineScope
import java.io.Serializable

// The interfaces a TV adapter implements, as the Roku adapter overrides them. The Java files of
// the same names in this package are decompiled forms whose continuation types are obfuscated;
// they stay out of the build.

/** Sends one remote command, named like "navigation_up", to the TV; null when the TV took it. */
interface CommandSender {
    suspend fun sendCommand(context: Context, command: String): Serializable?
    fun getItems(): ArrayList<String>
}

interface DeviceConnector {
    suspend fun connect(host: String): Serializable?
    suspend fun prepare(): Result<Any?>
}

interface DeviceInfoSource {
    val name: String
    suspend fun fetchDetails(context: Context): Result<Any?>
    suspend fun launchApp(appId: String): Serializable?
}

interface DeviceListSource {
    fun getDevices(): ArrayList<BridgeCapability>
    fun getSavedDevices(): ArrayList<AppCategory>
}

/** A TV adapter as the connection screen drives it. */
interface DeviceRepository : DeviceListSource {
    val type: DeviceType
    suspend fun loadDevices(): Result<Unit>
    suspend fun reconnect(context: Context, powerOn: Boolean)
    suspend fun addSavedDevice(context: Context, visibleDevice: SavedContactableDevice, advertisedPorts: List<ConnectionPort>)
    suspend fun handleRequest(): Result<Unit>
    fun setListener(listener: PairingCallback)
    suspend fun performAction(): Boolean
}

/** What an adapter reports while it connects; the connection screen's listener implements it. */
interface PairingCallback {
    fun onStart()
    suspend fun awaitResult(connector: DeviceRepository?): PairingResult
    fun onSuccess(connector: DeviceRepository, callback: ConnectionCallback?)
    fun onPairingFailed(connector: DeviceRepository?, error: Exception?)
    fun onDialogShown(dialog: BaseCentralDialog?)
    fun onPairingError(smartConnector: DeviceRepository, error: Exception?)
    fun getContext(): Context?
    fun getScope(): CoroutineScope?
    fun onMessage(message: String?)
}

/** The kind of connector an adapter is; code is what the prefs store for the last one used. */
interface DeviceType {
    val name: String
    val code: Int
}

// The adapter's app and input lists and its launch by id, under the names the app launcher's
// callers (CommandDispatcher, SourceResolver) give them.

suspend fun DeviceRepository.fetchAppListOrOpenApps(context: Context?): List<AppEntry>? =
    (this as? DeviceInfoSource)?.fetchDetails(context!!)?.getOrNull() as List<AppEntry>?

suspend fun DeviceRepository.sendAppById(context: Context?, id: String): Any? {
    val source = this as? DeviceInfoSource ?: return MissingResourcesException()
    return source.launchApp(id)
}

suspend fun DeviceConnector.fetchInputListOrOpenInputs(context: Context?): List<AppEntry>? =
    prepare().getOrNull() as List<AppEntry>?

suspend fun DeviceConnector.sendInputById(context: Context?, id: String): Any? = connect(id)
