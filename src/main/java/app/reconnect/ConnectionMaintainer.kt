package app.reconnect

import app.connection.ui.StatusObserver
import app.pelrelix.coroutines.ActivityHolder
import androidx.lifecycle.lifecycleScope
import app.remote.RemoteSessions
import app.text.MutexHolder
import connection.ConnectionCancelled
import dialog.ReconnectCallback
import dialog.ReconnectDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the remote container's TV connection: it hears the drop (ConnectionMaintainerLoop), runs
 * the reconnect and answers the reconnect dialog's button. The container holds it as inputSession.
 */
class ConnectionMaintainer(val provider: ActivityHolder) : ReconnectCallback {

    companion object {
        @JvmField
        var reconnectEnabled: Boolean = true
    }

    var connectionJob: Job? = null
    var observeJob: Job? = null

    val connectedFlow = MutexHolder(false)
    // Set while a drop is being reconnected, so a drop is reported once; cleared on reconnect.
    val reconnectingFlow = MutexHolder(false)
    val backgroundFlow = MutexHolder(false)

    val reconnectObserver: StatusObserver = StatusObserver(this, 2)

    suspend fun runOnIo() {
        // Showing a dialog has to run on the main thread.
        withContext(Dispatchers.Main) {
            ReconnectDialog.show(this@ConnectionMaintainer)
        }
    }

    /**
     * Returns false without attaching when there is no hub or no activity.
     */
    suspend fun attachObserver(): Boolean {
        detachObserver()
        val hub = RemoteSessions.getCurrentHub() ?: return false
        val activity = provider.activity ?: return false
        hub.dialog.observe(activity, reconnectObserver)
        return true
    }

    /**
     * Returns true whenever an activity exists, even with no hub to detach from.
     */
    suspend fun detachObserver(): Boolean {
        val activity = provider.activity ?: return false
        RemoteSessions.getCurrentHub()?.dialog?.removeObservers(activity)
        return true
    }

    /**
     * Closes the dialog; a cancel stops waiting for the TV (the hub hears ConnectionCancelled) and
     * lets the next drop be reported again. Any other action runs once the dialog is gone.
     */
    override fun dismissWithAction(dialog: ReconnectDialog, action: ReconnectDialogAction) {
        if (action == ReconnectDialogAction.CANCEL_CONNECTION) {
            dialog.dismiss()
            RemoteSessions.getCurrentHub()?.dialog?.value = ConnectionCancelled
            provider.activity?.lifecycleScope?.launch { reconnectingFlow.setValue(false) }
        } else {
            dialog.dismiss(onAnimationEnd = action)
        }
    }

    /** The failed dialog's retry: the saved TV is woken and connected again. */
    override fun connectDevice(dialog: ReconnectDialog) {
        provider.activity?.lifecycleScope?.launch { connectDeviceCoroutine(dialog, this@ConnectionMaintainer) }
    }
}
