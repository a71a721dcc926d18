package app.connectors

import android.content.Context
import app.alriza.AgtvProvider
import app.commands.RemoteDelegateHub
import app.device.remote.RokuRemoteAdapter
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
            com.bumptech.glide.d.J(state, error)
            return
        }

        // The hub must be a RemoteDelegateHub, or this cast throws.
        val delegate = (state.hub as RemoteDelegateHub).sessionDelegate
        val typeName = type.name

        // A connector is only created while the session delegate holds a scope
        val connector = if (delegate.scope != null) {
            when (typeName) {
                ConnectorType.ANDROID_TV.id -> AgtvProvider()
                ConnectorType.ROKU.id -> RokuRemoteAdapter()
                else -> null
            }
        } else {
            null
        }

        // This covers both an unknown type name and a delegate without a scope.
        if (connector == null) {
            val message = "Invalid connector for type: $type"
            com.bumptech.glide.d.J(state, Exception(message))
            return
        }

        // The listener is set before the device is added, so callbacks from that call reach the
        // state.
        state.connector = connector
        connector.setListener(state)
        connector.addSavedDevice(context, device, state.connectorTypes)
    }
}
