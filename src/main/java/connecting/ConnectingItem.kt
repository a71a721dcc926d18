package connecting

import app.connect.DiscoveredDevice
import app.migration.MigrationJsonAdapter
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import json.JsonParserBuilder
import java.io.Serializable

/**
 * What the connection screen is started with (extra "connecting_item"): the TV, as its stored
 * record, and where it came from.
 */
class ConnectingItem(private val record: String, val source: DiscoveredDevice) : Serializable {

    /** A fresh device object from the record; it keeps the record's id. */
    val device: SavedContactableDevice
        get() = parser().fromJson(SavedContactableDevice::class.java, record)!!

    companion object {
        private fun parser() = JsonParserBuilder().apply { add(MigrationJsonAdapter()) }.build()

        fun create(device: SavedContactableDevice, source: DiscoveredDevice): ConnectingItem =
            ConnectingItem(parser().toJson(SavedContactableDevice::class.java, device), source)
    }
}
