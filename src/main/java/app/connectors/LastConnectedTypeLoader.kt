package app.connectors

import app.devices.DeviceType
import android.content.Context
import app.net.ConnectionPort
import common.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice

/**
 * Prepares the connection state and moves the last connected connector type to the front of the
 * list before a connector is set up for the device.
 */
class LastConnectedTypeLoader(private val state: ConnectionState, private val connectors: ArrayList<DeviceType>, private val connectorTypes: List<ConnectionPort>, private val device: SavedContactableDevice, private val config: Context) {

    suspend fun load() {
        // Index 0 makes setup start with the first entry, which after the reordering below is the
        // last connected type.
        state.connected = true
        state.index = 0
        state.connectors = connectors
        state.connectorTypes = connectorTypes

        val lastCode = AppContext.prefs().getInt("tcl_last_connected_connector_type", -1)
        val lastConnectedType = connectors.firstOrNull { it.code == lastCode }
        if (lastConnectedType != null) {
            val idx = connectors.indexOf(lastConnectedType)
            // Try the last connected type first
            if (idx > 0) {
                // Removing before inserting keeps the type in the list once and leaves its size
                // unchanged.
                connectors.removeAt(idx)
                connectors.add(0, lastConnectedType)
            }
        }

        withContext(Dispatchers.Default) {
            // The error is null because no attempt has failed yet.
            val setup = ConnectorSetup(state, null, config, device)
            setup.setup(this)
        }
    }
}
