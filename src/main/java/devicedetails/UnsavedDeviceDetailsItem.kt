package devicedetails

import app.util2.ComponentHelper
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice

/**
 * Details of a device that has not been saved.
 */
data class UnsavedDeviceDetailsItem(
    val id: String,
    val name: String,
    override val ip: String,
    override val isConnected: Boolean = false,
    val initialServiceGroups: List<String>,
) : DeviceDetailsItem {

    /**
     * Held by the companion, so all unsaved items share one CREATOR.
     */
    companion object {
        val CREATOR = ComponentHelper(1)

        /** A found TV's item: its address doubles as its id, and its services are found again by the sheet's scan. */
        suspend fun load(device: ContactableDevice): UnsavedDeviceDetailsItem {
            val ip = device.getIP()
            return UnsavedDeviceDetailsItem(id = ip, name = device.getName(), ip = ip, initialServiceGroups = emptyList())
        }
    }

}
