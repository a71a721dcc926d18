package devices

import app.migration.MigrationJsonAdapter
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import common.AppContext
import json.JsonParserBuilder
import kotlinx.coroutines.sync.withLock

// Each saved device is stored as JSON under "saved_device_<id>"; the store keeps the id list.

private fun parser() = JsonParserBuilder().apply { add(MigrationJsonAdapter()) }.build()

suspend fun SavedContactableDevice.persist() {
    mutex.withLock {
        if (isRemovedFromStorage) return@withLock
        val json = parser().toJson(SavedContactableDevice::class.java, this)
        AppContext.prefs().putString("saved_device_$id", json)
        needsSaving = false
    }
}

/** Writes the device again when one of its fields changed since it was last stored. */
suspend fun SavedContactableDevice.refresh() {
    if (needsSaving && !isRemovedFromStorage) persist()
}

suspend fun SavedContactableDevice.removePersisted() {
    mutex.withLock { isRemovedFromStorage = true }
    AppContext.prefs().remove("saved_device_$id")
}
