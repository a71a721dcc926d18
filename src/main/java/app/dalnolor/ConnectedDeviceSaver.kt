/*
 * Loads a device's remote data on the IO dispatcher and, when present, stores the device, payload
 * and data as the last used remote.
 */
package app.dalnolor

import app.model.Metadata
import app.remote.state.LastUsedRemoteStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConnectedDeviceSaver(
    private val device: Metadata,
    private val payload: ByteArray
) {

    suspend fun save(context: CoroutineScope): Boolean {
        // A null result returns false before anything is stored.
        val remoteData = withContext(Dispatchers.IO) { device.loadRemoteData() } ?: return false

        LastUsedRemoteStore.saveLastUsedRemote(device, payload, remoteData)
        return true
    }

}
