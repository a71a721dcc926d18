// The lines of StartupSequenceTask.kt whose classes are not in the build yet (the saved devices
// store of the discovery screen, and the first-screen navigator with the screens it opens); this
// file stays out of the build (see README.md) until they are.
package app.startup
import app.migration.DeviceMigration
import savedDevices.SavedDevicesStore

// from line 36:
        SavedDevicesStore.getSavedDevices(true)
// from line 38:
        DeviceMigration.instance.migrateSettingsOnce()
// from line 161:
        FirstScreenNavigator.navigateToFirstScreen(activity)
