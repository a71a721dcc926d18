package app.devices2

import app.connect.DiscoveredDevice
import com.bravovik.remotefortcl.manualconnection.ManualConnectionActivity
import kotlin.jvm.internal.Ref
import app.container.ContainerNavigator

/**
 * Resolves the saved device for the entered IP and opens it as a manually added device.
 */
class ManualConnectionSaveContinuation(
    private val activity: ManualConnectionActivity,
    private val input: Ref.ObjectRef<String>
) {
    suspend fun run() {
        // The ref is read when this runs, so the value in it now is used, not the value it held at
        // construction.
        val targetIp = input.element
        val device = activity.resolveDevice(targetIp)
        // Opened with the manual tag.
        ContainerNavigator.openDevice(activity, device, DiscoveredDevice.MANUAL_DEVICE)
    }
}
