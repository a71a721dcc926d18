package app.migration

import appearance.DeviceAvatar
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import json.TypeAdapterEntry
import services.ServiceIdentifier

/**
 * Reads and writes a saved device in the stored record's shape (the keys r4.SavedDeviceTypeAdapter
 * writes: name, ip, adapterName, id, platformName, avatarName, nickname, backgroundColorName,
 * lastConnectorName, lastConnectedPort, token, macs joined with "$", serviceIdentifiers).
 */
class MigrationJsonAdapter : TypeAdapterEntry<SavedContactableDevice>(
    SavedContactableDevice::class.java, Adapter()
) {
    private class Adapter : TypeAdapter<SavedContactableDevice>() {
        override fun write(out: JsonWriter, device: SavedContactableDevice?) {
            if (device == null) {
                out.nullValue()
                return
            }
            val json = JsonObject()
            json.addProperty("name", device._name)
            json.addProperty("ip", device._ip)
            json.addProperty("adapterName", device._adapterName)
            json.addProperty("id", device.id)
            json.addProperty("platformName", device._platformName)
            json.addProperty("avatarName", device._avatarName)
            json.addProperty("nickname", device._nickname)
            json.addProperty("backgroundColorName", device._backgroundColorName)
            json.addProperty("lastConnectorName", device._lastConnectorName)
            json.addProperty("lastConnectedPort", device._lastConnectedPort)
            json.addProperty("token", device._token)
            json.addProperty("macs", device._macs.joinToString("$"))
            val identifiers = JsonObject()
            for ((key, identifier) in device._serviceIdentifiers) identifiers.addProperty(key, identifier.name)
            json.add("serviceIdentifiers", identifiers)
            out.jsonValue(json.toString())
        }

        override fun read(reader: JsonReader): SavedContactableDevice? {
            val element = JsonParser.parseReader(reader)
            if (element == null || element is JsonNull || !element.isJsonObject) return null
            val json = element.asJsonObject
            fun str(key: String): String? = json.get(key)?.takeUnless { it.isJsonNull }?.asString
            val identifiers = LinkedHashMap<String, ServiceIdentifier>()
            json.getAsJsonObject("serviceIdentifiers")?.entrySet()?.forEach { (key, value) ->
                // Names that are no longer ServiceIdentifier constants are skipped.
                ServiceIdentifier.values().firstOrNull { it.name == value.asString }?.let { identifiers[key] = it }
            }
            return SavedContactableDevice(
                id = str("id") ?: SavedContactableDevice.generateId(),
                _name = str("name") ?: "",
                _ip = str("ip") ?: "",
                _adapterName = str("adapterName") ?: "",
                _platformName = str("platformName"),
                _avatarName = str("avatarName") ?: DeviceAvatar.DEFAULT.name,
                _nickname = str("nickname") ?: "",
                _backgroundColorName = str("backgroundColorName") ?: "",
                _lastConnectorName = str("lastConnectorName"),
                _lastConnectedPort = str("lastConnectedPort")?.toIntOrNull(),
                _token = str("token"),
                _macs = str("macs")?.split("$")?.filter { it.isNotEmpty() } ?: emptyList(),
                _serviceIdentifiers = identifiers
            )
        }
    }
}
