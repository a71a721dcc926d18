package devicedetails

import app.util2.ComponentHelper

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
    }

}
