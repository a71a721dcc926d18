/*
 * Connects a fragment to the shared connection and follows its status until the fragment is torn
 * down. onCreate checks for a local IP address and fetches the connection. It runs
 * NavigateContinuation off the main thread, then sets the status to CONNECTING. It starts
 * observing the status and shows a cancellable "connecting" dialog. statusObserver carries each
 * status change to StatusObserver. disconnectDevice and connectIfNeeded detach it again. onDestroy
 * stops the listener, dismisses the progress dialog and releases the connection.
 */
package app.connection.ui

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import ads2.AdLoader as AdManager
import app.base.ConnectionCallbacks
import app.callbacks.DismissCallback
import app.connection.model.ConnectionHandle
import app.connection.model.ConnectionProvider
import app.connection.model.ConnectionStatuses
import app.net.ConnectionManager
import app.services.ConnectionServiceKey
import app.ui.actions.CallbackDispatcher
import app.ui.dialog.CentralProgressDialogView
import app.helpers.CommonUtils
import util.initSharedState
import com.google.android.gms.internal.ads.d
import common.AppContext
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.tools.MissingResourcesException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.dialog.DialogFactory

abstract class BaseConnectionFragment : Fragment(), ConnectionCallbacks {

    /**
     * The connection manager.
     */
    var listener: ConnectionManager? = null

    /**
     * Kind 0 makes it handle ConnectionStatus values for this fragment; the same instance is added
     * in onCreate and removed in disconnectDevice, so the removal matches.
     */
    val statusObserver = StatusObserver(this, 0)

    open fun onError(e: Exception) {}

    open fun onConnectionUnavailable() {}

    /**
     * Yields null both when no connection is current and when the shared state is not a
     * ConnectionProvider.
     */
    suspend fun fetchConnection(): ConnectionHandle? =
        (initSharedState(ConnectionServiceKey) as? ConnectionProvider)?.currentConnection()

    override fun getHostCallback(): AdManager? = d.a(this)?.delegate

    /** Looks for the progress dialog inside the decor child tagged 89215. */
    fun findProgressDialog(): CentralProgressDialogView? {
        val activity = activity ?: return null
        val decor = activity.window.decorView as? ViewGroup ?: return null
        // Only direct children of the decor view are searched; the result is null when the
        // fragment is detached, the decor is not a ViewGroup, no child has the tag, or the
        // container holds no CentralProgressDialogView.
        val container = decor.children.firstOrNull { it.tag == 89215 } as? ViewGroup
        return container?.children?.firstOrNull { it is CentralProgressDialogView } as? CentralProgressDialogView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val localIp = CommonUtils.getLocalIpAddress()
        // Without an address, the error is posted after one second and the connection setup below
        // is skipped entirely.
        if (localIp == null) {
            lifecycleScope.launch {
                delay(1000)
                onError(Exception(getString(R.string.error_no_adapter)))
            }
            return
        }
        AppContext.prefs().putString("cast_last_connected_device", localIp)

        lifecycleScope.launch(Dispatchers.Main) {
            val connection = fetchConnection()
            if (connection == null) {
                onError(MissingResourcesException())
                return@launch
            }

            // A non-null result is treated as the failure and stops setup before any status is set
            // or observed.
            val reconnectError = withContext(Dispatchers.IO) {
                NavigateContinuation(this@BaseConnectionFragment, connection).invoke()
            }
            if (reconnectError != null) { onError(reconnectError); return@launch }

            // Set before observing, so the observer's first delivery is CONNECTING, which
            // StatusObserver ignores.
            connection.statusLiveData().value = ConnectionStatuses.CONNECTING

            connection.statusLiveData().observe(this@BaseConnectionFragment, statusObserver)

            // The fragment may have been detached during the suspensions above; then no dialog is
            // shown.
            val safeActivity = activity ?: return@launch
            DialogFactory.createSimpleDialog(safeActivity, R.string.connection_status_connecting).apply {
                setUserOnCancelBtnClick(CallbackDispatcher(this@BaseConnectionFragment, 3))
            }.push(
                onBeforeLayout = PickerCallback(0, this@BaseConnectionFragment, safeActivity)
            )
        }
    }

    final override fun onDestroy() {
        super.onDestroy()

        listener?.let {
            // Closes the server's socket and each open connection, and waits for its thread; the
            // server logs a failure itself.
            it.stop()
        }

        findProgressDialog()?.let { dialog ->
            dialog.dismiss()
        }

        listener = null
        // Read now, because after onDestroy the context may be gone by the time the coroutine
        // runs.
        val releaseContext = context
        // lifecycleScope is cancelled on destroy, so a standalone main-thread scope is used to let
        // the release still run.
        CoroutineScope(Dispatchers.Main).launch {
            fetchConnection()?.release(releaseContext)
        }
    }

    fun popBackStack() {
        activity?.supportFragmentManager?.popBackStack()
    }

    suspend fun disconnectDevice() {
        fetchConnection()?.statusLiveData()?.removeObserver(statusObserver)
    }

    suspend fun connectIfNeeded() {
        // Detaching first keeps later status changes from reaching this fragment while it is being
        // dismissed.
        disconnectDevice()
        val dialog = findProgressDialog()
        if (dialog != null) {
            dialog.dismiss(true, DismissCallback(this, 5))
        } else {
            // With no progress dialog on screen, subclasses decide what to do through this hook.
            onConnectionUnavailable()
        }
    }
}
