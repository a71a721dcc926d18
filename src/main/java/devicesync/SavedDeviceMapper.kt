/*
 * Converts a live ContactableDevice into a SavedContactableDevice record that can be stored. The
 * record gets a fresh random id, a fixed brand string, a color from SavedDevicesStore and an
 * avatar picked from the owner type of the last used remote. The record is built first and the MAC
 * addresses are attached to it afterwards. The companion turns a stored avatar name back into a
 * drawable resource id.
 */
package devicesync

import appearance.DeviceAvatar as AvatarType
import app.remote.addMacs
import app.model.ConnectionType
import app.remote.state.LastUsedRemoteStore
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import savedDevices.SavedDevicesStore
import java.util.UUID

class SavedDeviceMapper {

    suspend fun createSavedDevice(device: ContactableDevice): SavedContactableDevice {

        // A new random UUID is made on every call, so mapping the same device twice gives two
        // separate records.
        val id = UUID.randomUUID().toString()
        val name = device.getName()
        val ip = device.getIP()
        val brand = "TCLAdapter"

        // set the avatar
        val lastUsedRemote = LastUsedRemoteStore.getLastUsedRemote()
        // With no last used remote or a null owner, the avatar falls back to DEFAULT; for example,
        // a TV owner gives AVATAR_12.
        val avatar = lastUsedRemote?.owner?.let { owner ->
            when (owner) {
                ConnectionType.SOUNDBAR -> AvatarType.AVATAR_69.value
                ConnectionType.TV -> AvatarType.AVATAR_12.value
                ConnectionType.STB -> AvatarType.AVATAR_70.value
            }
        } ?: AvatarType.DEFAULT.value

        // The name is used for both name and model, and services are keyed by uniqueIdentifier, so
        // a later service with a duplicate identifier overwrites an earlier one.
        val savedDevice = SavedContactableDevice(
            id,
            name,
            ip,
            brandName = brand,
            avatar = avatar,
            model = device.getName(),
            color = SavedDevicesStore.getSavedDevicesColor(),
            mappedServices = device.getServices().associate { service ->
                service.uniqueIdentifier to service.deviceType
            }.toMutableMap()
        )

        // This runs after construction because addMacs needs the finished record; null or empty
        // MAC lists are skipped.
        for (service in device.getServices()) {
            service.macList()?.takeIf { it.isNotEmpty() }?.let { services ->
                addMacs(savedDevice, services)
            }
        }
        return savedDevice
    }

    companion object {

        @JvmStatic
        fun getAvatarId(avatarName: String): Int {
            return AvatarType.fromName(avatarName).drawableRes
        }
    }
}
