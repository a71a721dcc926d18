/*
 * Finishes connecting a Roku device: collects its MAC addresses through the command sender, then
 * reports either the error to the pairing listener or success.
 */
package app.device.remote

import android.content.Context
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import platform.UserPlatform

internal suspend fun connectRokuDevice(
    adapter: RokuRemoteAdapter,
    context: Context,
    visibleDevice: SavedContactableDevice
) {
    val error = adapter.commandSender.collectMacAddresses(context, visibleDevice)
    if (error != null) {
        adapter.notifyError(error as Exception)
        return
    }

    // Reached only when collection returned no error; with no listener set, nobody is told.
    adapter.listener?.onSuccess(adapter, UserPlatform.USER_PLATFORM_ROKU)
}
