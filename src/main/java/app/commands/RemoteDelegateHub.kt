package app.commands

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import app.devices.DeviceRepository
import com.bravovik.remotefortcl.tools.MissingResourcesException
import connection.ConnectionOutcome
import connection.ConnectionOutcomeBase
import util.sendKey

/**
 * The remote screen's view model: it holds the adapter of the TV the connection screen connected
 * last (null until one has connected and after a disconnect), the container that shows it, and the
 * connection's news. The process holds one, util.ConnectedAdapter. Its members whose delegates are
 * missing are in RemoteDelegateHub.rest.kt.
 */
open class RemoteDelegateHub {

    var lifecycleScope: LifecycleCoroutineScope? = null
    var context: Context? = null
    val stateLiveData = MutableLiveData<ConnectionOutcome>(ConnectionOutcome.FAILURE)

    @Volatile
    var adapter: DeviceRepository? = null
        set(value) {
            field = value
            // Each connection gets its own news, so a container opened on a new connection hears
            // nothing of an earlier one's reconnects.
            dialog = MutableLiveData()
        }

    val connected: Boolean get() = adapter != null

    /**
     * What the reconnect hears about this connection (a reconnect's outcome, a cancel); the remote
     * container's ConnectionMaintainer observes it while the container shows.
     */
    var dialog = MutableLiveData<ConnectionOutcomeBase>()
        private set

    /**
     * Stops what the adapter has in flight (a Roku's socket) when a reconnect is given up on, so
     * the attempt can't still report in; the adapter stays for the next attempt.
     */
    suspend fun awaitGlide() {
        adapter?.handleRequest()
    }

    /** Switching the connection off closes the adapter (its socket, if any) and forgets it. */
    suspend fun setConnected(connected: Boolean) {
        if (connected) return
        val current = adapter ?: return
        adapter = null
        current.handleRequest()
    }

    fun setRiskyProps(
        activityContext: Context,
        scope: LifecycleCoroutineScope
    ) {
        println("Setting risky props: $activityContext")
        context = activityContext
        lifecycleScope = scope
    }

    /**
     * Sends the remote command named (a RemoteKey name such as "general_power") to the connected
     * TV; null when the TV took it, else the error.
     */
    suspend fun fetchResources(context: Context?, name: String): Exception? {
        val target = adapter ?: return MissingResourcesException()
        val ctx = context ?: this.context ?: return MissingResourcesException()
        return target.sendKey(ctx, name) as Exception?
    }
}
