package app.base

import android.content.Context
import app.bridge.BridgeCapability
import app.callbacks.RemoteCallbacks
import app.devices.CommandSender
import app.devices.DeviceRepository
import app.devices.DeviceType
import app.devices.PairingCallback
import app.net.ConnectionPort
import category.AppCategory
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import java.io.Serializable

/**
 * The IR remote as the remote screens' adapter: the keypad's keys reach it as commands, and it
 * sends each as the key's IR pattern. An IR remote has no TV on the network, so the connection
 * members have nothing to do and the lists are empty.
 */
abstract class RemoteBase : DeviceRepository, CommandSender, RemoteCallbacks {

    override val type: DeviceType = IrDeviceType

    override suspend fun sendCommand(context: Context, command: String): Serializable? =
        sendIrPattern(context, command) as? Serializable

    override fun getItems(): ArrayList<String> = ArrayList()

    override fun getDevices(): ArrayList<BridgeCapability> = ArrayList()

    override fun getSavedDevices(): ArrayList<AppCategory> = ArrayList()

    override suspend fun loadDevices(): Result<Unit> = Result.success(Unit)

    override suspend fun reconnect(context: Context, powerOn: Boolean) = Unit

    override suspend fun addSavedDevice(
        context: Context,
        visibleDevice: SavedContactableDevice,
        advertisedPorts: List<ConnectionPort>
    ) = Unit

    override suspend fun handleRequest(): Result<Unit> = Result.success(Unit)

    override fun setListener(listener: PairingCallback) = Unit

    override suspend fun performAction(): Boolean = true

    /** The IR remote is not one of the network connectors, so it has a code of its own. */
    private object IrDeviceType : DeviceType {
        override val name: String = "IR"
        override val code: Int = -1
    }
}
