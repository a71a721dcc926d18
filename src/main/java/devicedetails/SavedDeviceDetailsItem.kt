package devicedetails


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

}
