package devicedetails

import app.util2.ItemCreator

/**
 * Details of a saved device.
 */
data class SavedDeviceDetailsItem(
    val id: String,
    val name: String,
    override val ip: String,
    override val isConnected: Boolean,
    val nickname: String,
    val avatarName: String,
    val initialServiceIdentifiers: Set<String>,
    val token: String?,
    val lastConnectedPort: Int?,
) : DeviceDetailsItem {

    /**
     * Held by the companion, so every SavedDeviceDetailsItem shares this one CREATOR.
     */
    companion object {
        val CREATOR = ItemCreator(1)
    }
}
