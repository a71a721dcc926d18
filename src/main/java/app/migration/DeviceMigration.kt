/*
 * Runs a one-time migration that gives each saved device without a background color one from
 * DeviceColor, guarded by a boolean pref flag.
 */
package app.migration

import app.helpers.CommonUtils
import savedDevices.SavedDevicesStore
import common.AppContext
import appearance.DeviceColor

class DeviceMigration {

    companion object {
        val instance = DeviceMigration()
        val altInstance = DeviceMigration()
    }

     suspend fun applyDeviceColors() {
        val devices = SavedDevicesStore.getSavedDevices(false)
        if (devices.isEmpty()) return
        val colors = DeviceColor.values()
        devices.forEachIndexed { i, savedContactableDevice ->
            val currBackgroundColorRes =
                savedContactableDevice.getBackgroundColorResource()
            if (currBackgroundColorRes == null) {
                // Colors cycle by list position, counting devices that keep their own color: with
                // 4 colors, the device at index 5 gets colors[1].
                val colorName = colors[i % colors.size].plainName
                CommonUtils.setBackgroundColorName(savedContactableDevice, colorName)
            }
        }
        SavedDevicesStore.refreshAllDevices()
    }

     suspend fun migrateSettingsOnce() {
        val alreadyMigrated = AppContext.getPrefs()
            .getBoolean("migrated_to_28_11_24", false)

        if (!alreadyMigrated) {
            instance.applyDeviceColors()
            // Set only after the colors are applied, so a throw leaves the flag false and the
            // migration runs again on the next call.
            AppContext.getPrefs().putBoolean("migrated_to_28_11_24", true)
        }
    }
}
