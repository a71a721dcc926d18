package app.connectors

import android.content.Context
import app.alriza.AgtvProvider
import app.device.remote.RokuRemoteAdapter
import connector.ConnectorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice

class ConnectorSetup(private val state: ConnectionState, private val error: Exception?, private val context: Context, private val device: SavedContactableDevice) {

    suspend fun setup(scope: CoroutineScope) {
        // A cancelled scope or a dropped connection empties the list, so nothing more is tried
        // from it.
        if (!scope.isActive || !state.connected) {
            state.connectors.clear()
            return
        }

        // An empty list or an index past the end gives null here instead of throwing.
        val type = state.connectors.getOrNull(state.index)

        if (type == null) {
            state.fail(error)
            return
        }

        // The hub is the listener of the screen that started the attempt.
        val delegate = state.hub
        val typeName = type.name

        // A connector is only created while the listener holds a scope
        val connector = if (delegate.getScope() != null) {
            when (typeName) {
                ConnectorType.ANDROID_TV.name -> AgtvProvider()
                ConnectorType.ROKU.name -> RokuRemoteAdapter()
                else -> null
            }
        } else {
            null
        }

        // This covers both an unknown type name and a listener without a scope.
        if (connector == null) {
            val message = "Invalid connector for type: $type"
            state.fail(Exception(message))
            return
        }

        // The listener is set before the device is added, so callbacks from that call reach the
        // state.
        state.connector = connector
        connector.setListener(state)
        connector.addSavedDevice(context, device, state.connectorTypes)
    }
}
