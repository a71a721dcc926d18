package app.tcl.wake

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Wakes a list of MAC addresses asynchronously using a shared coroutine scope.
 *
 * @param macs List of MAC address strings.
 * @param port Port used for each wake request.
 */
class WakeAllMacs(private val macs: List<String>, private val port: Int) {

    /**
     * Wakes all MACs asynchronously within the provided coroutine scope.
     * Prints errors without throwing them.
     *
     * @param scope The coroutine scope to run async tasks.
     */
    suspend fun wakeAll(scope: CoroutineScope) =
        macs.map { mac ->
            scope.async {
                // Catching here stops one failing MAC from cancelling the other wakes through the
                // shared scope or making awaitAll throw.
                try {
                    WakeOnLanSender.wake(mac, port)
                } catch (e: Exception) {
                    // Only the message is printed; the stack trace is dropped.
                    println("Failed to wake MAC $mac on port $port: ${e.message}")
                }
            }
        }.awaitAll()
}
