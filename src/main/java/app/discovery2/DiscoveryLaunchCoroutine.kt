/*
 * Runs on the main thread: raises searchFlag, waits 700 ms, then restarts the search with messages
 * shown.
 */
package app.discovery2

import ads2.BankRepository
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun DiscoveryActivity.launchDiscovery() = withContext(Dispatchers.Main){
    searchFlag.set(true)
    delay(700)
    BankRepository.restartSearch(this@launchDiscovery, showMessages = true)
}
