/*
 * Keeps a saved TV as a mutable record keyed by an id string: adapter, avatar, colour, platform
 * and last-connection names, plus MAC addresses, a token and the services it was found by.
 * Equality and hashing use only the id, so records with the same id match in sets and maps even
 * when their other fields differ. The companion turns stored avatar and colour names into resource
 * ids. The instance getters first resolve names through CommonUtils, then map them the same way.
 */
package com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj

import appearance.DeviceAvatar
import appearance.DeviceColor
import connection.ConnectTypes
import kotlinx.coroutines.sync.Mutex
import platform.PlatformType
import services.ServiceIdentifier
import app.helpers.CommonUtils
import java.util.UUID
import com.bravovik.remotefortcl.adapters.smart.devices.ContactableDevice
import device.DeviceType
import devicesync.SavedDeviceMapper

class SavedContactableDevice(
    internal var id: String = generateId(),
    internal var _name: String = "",
    internal var _ip: String = "",
    internal var _adapterName: String = "",
    internal var _platformName: String? = null,
    internal var _avatarName: String = "",
    internal var _nickname: String = "",
    internal var _backgroundColorName: String = "",
    internal var _lastConnectorName: String? = null,
    internal var _lastConnectedPort: Int? = null,
    internal var _token: String? = null,
    internal var _macs: List<String> = emptyList(),
    internal var _serviceIdentifiers: Map<String, ServiceIdentifier> = mutableMapOf()
) {

    /**
     * A device made from a found TV: the adapter (brand) name, avatar and colour names, and the
     * services it was found by (identifier to kind). The stored record keeps no model name.
     */
    constructor(
        id: String,
        name: String,
        ip: String,
        brandName: String,
        avatar: String,
        model: String,
        color: String,
        mappedServices: MutableMap<String, DeviceType>
    ) : this(
        id = id, _name = name, _ip = ip, _adapterName = brandName, _avatarName = avatar,
        _backgroundColorName = color,
        _serviceIdentifiers = mappedServices.mapValues {
            // Only MDNS maps to ServiceIdentifier.MDNS; any other DeviceType, not just SSDP,
            // becomes SSDP.
            if (it.value == DeviceType.MDNS) ServiceIdentifier.MDNS else ServiceIdentifier.SSDP
        }.toMutableMap()
    )

    var isRemovedFromStorage = false
    var needsSaving = false
    internal val mutex = Mutex()

    companion object {
        // Each call returns a new random (version 4) UUID string, so every record built without an
        // id gets a different default.
        fun generateId(): String = UUID.randomUUID().toString()

        suspend fun createSavedDevice(device: ContactableDevice): SavedContactableDevice =
            SavedDeviceMapper().createSavedDevice(device)

        fun getAvatarId(avatarName: String): Int = DeviceAvatar.fromName(avatarName).drawableRes

        // Unknown color names fall back to the default color
        fun getBackgroundColorResource(bgColorName: String): Int =
            (DeviceColor.byName[bgColorName] ?: DeviceColor.DEFAULT).colorRes
    }

    var connectTypes: ConnectTypes = ConnectTypes()

    /**
     * Only id is compared, so two records with the same id but different names or IPs are equal.
     * hashCode below also uses only id, which keeps the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SavedContactableDevice) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "SavedContactableDevice(id=$id, name=$_name)"
    }

    suspend fun getAvatarResource(): Int? {
        return getAvatarId(CommonUtils.getAvatarName(this))
    }

    suspend fun getBackgroundColorResource(): Int? {
        val colorName = CommonUtils.getBackgroundColorName(this)
        // An empty colour name gives null rather than the default colour that the companion lookup
        // would return.
        if (colorName == "") return null
        else return Companion.getBackgroundColorResource(colorName)
    }

    suspend fun getPlatformType(): PlatformType? {
        val platform = CommonUtils.getPlatformName(this)
        // Returns the first PlatformType whose platformName equals the name exactly. It returns
        // null when no name is resolved or none matches.
        platform?.let { p ->
            return PlatformType.values().firstOrNull { it.platformName == p }
        }
        return null
    }


}
