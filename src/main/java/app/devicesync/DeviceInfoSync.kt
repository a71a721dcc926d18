package app.devicesync

import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import device.DeviceType
import kotlinx.coroutines.sync.withLock
import services.ServiceIdentifier

/** Records on a saved device the service it was found by, so the next scan recognises it. */
object DeviceInfoSync {
    suspend fun update(device: SavedContactableDevice, identifier: String, type: DeviceType) {
        val service = if (type == DeviceType.MDNS) ServiceIdentifier.MDNS else ServiceIdentifier.SSDP
        device.mutex.withLock {
            if (device.isRemovedFromStorage || device._serviceIdentifiers[identifier] == service) return
            device._serviceIdentifiers = device._serviceIdentifiers + (identifier to service)
            device.needsSaving = true
        }
    }
}
