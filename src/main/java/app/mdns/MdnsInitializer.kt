/*
 * Starts discovery through the discoverer's state holder, running the call on that holder's own
 * dispatcher.
 */
package app.mdns

import android.content.Context
import kotlinx.coroutines.withContext

class MdnsInitializer(
    private val discoverer: MdnsDiscoverer,
    private val context: Context
) {

    suspend fun run() = withContext(discoverer.stateHolder.dispatcher) {
        discoverer.stateHolder.startDiscovery(context)
    }
}
