package app.mdns

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Starts the scan loop and the JmDNS start side by side and stores both jobs on the discoverer;
 * neither may assume the other has finished.
 */
class ServiceInitCoroutine(private val owner: MdnsDiscoverer, private val context: Context) {
    suspend operator fun invoke() = coroutineScope {
        owner.scanJob = launch(Dispatchers.IO) { MdnsScanStarter(owner).run() }
        owner.pendingJob = launch(Dispatchers.IO) { MdnsInitializer(owner, context).run() }
    }
}
