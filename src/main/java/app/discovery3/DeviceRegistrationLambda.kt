/*
 * Reports a discovered device to the view model's listener, but only while sessions are active. A
 * saved match goes to onDeviceRegistered with the enabled flag. Anything else goes to onNewDevice,
 * as does a saved device when no listener was set at the first check.
 */
package app.discovery3

import app.upnp.UpnpDevice
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice

class DeviceRegistrationLambda(
    private val state: UpnpDevice,
    private val viewModel: ServiceDiscovery,
    private val device: SavedContactableDevice?,
    private val enabled: Boolean
) {

    suspend fun invoke() {
        if (!viewModel.hasActiveSessions()) return
        if (device != null) {
            val dcl = viewModel.listener
            if (dcl != null) {
                dcl.onDeviceRegistered(viewModel, device, state, enabled)
                return
            }
        }
        val dcl = viewModel.listener ?: return
        dcl.onNewDevice(viewModel, state)
    }
}
