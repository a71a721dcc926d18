/*
 * Asks the dialog's callback, if set, to load the picked entry's icon.
 */
package app.dialogs

import model.AppEntry

internal suspend fun EditDeviceDetailsDialog.checkCallback(item: AppEntry) {
    callback?.loadDeviceIcon(
        item.name)
}
