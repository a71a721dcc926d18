package app.remote2

import ads2.PelreLixBaseActivity
import android.content.Context
import app.bridge.PluginCallbacks
import app.commands.RemoteDelegateHub
import app.devices.DeviceConnector
import app.devices.fetchInputListOrOpenInputs
import app.devices.sendInputById
import apps.AppLauncher
import com.bravovik.remotefortcl.tools.MissingResourcesException

/**
 * Handles input-source requests for one of two source kinds. Source must be set to the type that
 * matches kind, or the casts throw ClassCastException. (SourceResolver.java beside it is the
 * decompiled form, with its continuation types; it stays out of the build.)
 */
class SourceResolver(
    // 0: source is a RemoteController, otherwise a RemoteDelegateHub
    val kind: Int
) : PluginCallbacks {
    var source: Any? = null

    override suspend fun loadItem(context: Context, key: String): Any? {
        return when (kind) {
            // A null RemoteController yields null. The hub branch instead returns a
            // MissingResourcesException as a value.
            0 -> (source as RemoteController?)?.transmitIrPattern(context, "input_src")
            else -> {
                val hub = source as RemoteDelegateHub? ?: return MissingResourcesException()
                // The hub's adapter must be a DeviceConnector; any other repository type is
                // handled like a missing one.
                val connector = hub.adapter as? DeviceConnector ?: return MissingResourcesException()
                AppLauncher.launchApp(hub, connector::fetchInputListOrOpenInputs, connector::sendInputById, key)
            }
        }
    }

    override suspend fun fetchItem(activity: PelreLixBaseActivity): Any? {
        return when (kind) {
            0 -> (source as RemoteController?)?.transmitIrPattern(activity, "input_src")
            else -> {
                val hub = source as RemoteDelegateHub? ?: return MissingResourcesException()
                val connector = hub.adapter as? DeviceConnector ?: return MissingResourcesException()
                AppLauncher.pickApp(hub, false, connector::fetchInputListOrOpenInputs, connector::sendInputById)
            }
        }
    }

}
