/*
 * Data for one checkbox row; the adapter clears pendingCheckUpdate after binding it.
 */
package app.devicedetails

data class DeviceDetailActionCheckboxItem(
    val title: String,
    val subtitle: String? = null,
    val uniqueId: String = "roku_quickstart",
    var isChecked: Boolean,
) {
    var pendingCheckUpdate: Boolean = false
}
