package app.mdns

import android.content.Context
import channels.SessionChannel
import coroutineutils.closeChannelSafely
import discoverers.Discoverer
import discovery.BaseDiscoverer
import discovery.DiscoveryType
import discoverystate.DiscoveryStateHolder
import discoverystate.DiscoveryStopBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.jmdns.ServiceEvent

class MdnsDiscoverer : BaseDiscoverer(), Discoverer {

    // Ended on STOP
    internal var scanJob: Job? = null
    /**
     * This job is cancelled on stop but never cleared.
     */
    internal var pendingJob: Job? = null

    // Ended on STOP
    // The service types to browse.
    var types: List<String> = emptyList()

    internal var eventChannel: Channel<ServiceEvent>? = null
    internal val callbacks = SessionChannel().also { it.owner = this }
    internal val stateHolder = DiscoveryStateHolder(this)
    private val discoveryType = DiscoveryType.MDNS

    /**
     * Runs the service initialization on Dispatchers.IO.
     */
    override suspend fun start(context: Context, interfaces: Set<*>) {
        withContext(Dispatchers.IO) {
            ServiceInitCoroutine(this@MdnsDiscoverer, context)()
        }
    }

    /**
     * Stops the scan and, if requested, removes this discoverer from its holder.
     */
    override suspend fun notifyListeners(notify: Boolean) {
        // The scan is stopped before removal, so a removed discoverer never keeps scanning.
        stopDiscovery()
        if (notify) {
            holder?.removeEntryAndNotify(this)
        }
    }

    override fun getTimeoutMillis(): Long? {
        // Discovery gives up after 7 seconds.
        return 7000L
    }

    override val type: DiscoveryType
        get() = discoveryType

    /**
     * False when there is no holder; otherwise the holder decides.
     */
    override suspend fun isEnabled(): Boolean {
        return (holder ?: return false).isDiscoveryEnabled()
    }

    override fun getCBParent(): Any = this

    /**
     * Stops discovery, cancelling any ongoing scan job and closing the event channel.
     */
    suspend fun stopDiscovery() {
        // scanJob is cleared before it is cancelled, so a repeated stop skips this block. The
        // channel is closed only when a scan job existed. Closing it ends the event loop, and
        // clearing it lets a later run create a new channel.
        scanJob
            ?.also { scanJob = null }
            ?.apply {
                cancel(null)
                eventChannel?.closeChannelSafely()
                eventChannel = null
            }
        pendingJob?.cancel(null)
        // The stop block always runs, even when no scan was active. If the job has already
        // finished, its completion handler runs at once.
        stateHolder.scope.launch { DiscoveryStopBlock(stateHolder).run() }
    }
}
