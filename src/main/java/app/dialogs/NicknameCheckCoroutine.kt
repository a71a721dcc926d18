/*
 * Keeps the new nickname only when the callback returns true; otherwise, including when no
 * callback is set, restores currNickname.
 */
package app.dialogs

internal suspend fun EditDeviceDetailsDialog.checkNickname(name: String) {
    val res = callback?.refreshDeviceState(name)
    if (res == true) {
        currNickname = name
    } else editBinding.deviceNicknameTv.setText(currNickname)
}
