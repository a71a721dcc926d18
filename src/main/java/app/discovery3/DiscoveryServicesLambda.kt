/*
 * Builds the discoverers to run: a DiscoveryService plus an MdnsDiscoverer limited to the two
 * Android TV remote service types.
 */
package app.discovery3

import android.content.Context
import app.devices.DeviceEntry as DeviceDiscoverer
import net.tortarel.DiscoveryService
import app.mdns.MdnsDiscoverer
import com.bravovik.remotefortcl.App
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentSkipListSet

class DiscoveryServicesLambda(private val viewModel: ServiceDiscovery) {

    suspend fun invoke(): Set<DeviceDiscoverer> {
        val appContext: Context = App.instance!!.applicationContext
        viewModel.mutex.withLock { viewModel.running }
        // The set is ordered by descending rank, so iteration visits higher ranks first. The
        // skip-list set treats entries with equal rank as duplicates, so a second discoverer
        // sharing a rank is not added.
        val discoverySet = ConcurrentSkipListSet<DeviceDiscoverer>(compareByDescending { it.rank })
        discoverySet.add(DiscoveryService())
        val discoverer = MdnsDiscoverer()
        discoverer.types = listOf(
            "_androidtvremote._tcp.local.",
            "_androidtvremote2._tcp.local."
        )
        discoverySet.add(discoverer)
        return discoverySet
    }
}
