package app.connection.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.connect.ConnectionEventHandler
import app.connection.model.ConnectionStatus
import app.connection.model.ConnectionStatuses
import app.pelrelix.coroutines.HandleCommandTask
import app.reconnect.ActivityDisposer
import app.reconnect.ConnectionConfirmer
import app.reconnect.ConnectionEstablishedHandler
import app.reconnect.ConnectionMaintainer
import app.reconnect.ConnectionRetryHandler
import app.reconnect.ConnectionTimeoutHandler
import app.reconnect.OpenHelpCoroutine
import app.reconnect.ReconnectCoroutine
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import connection.AdapterConnectionFailed
import connection.CommandReceived
import connection.ConfirmRequested
import connection.ConnectionCancelled
import connection.ConnectionEstablished
import connection.ConnectionIdle
import connection.ConnectionOutcome
import connection.HelpRequested
import connection.ReconnectRequested
import connection.ResultValue
import connection.RetryRequested
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One observer serves three owners, chosen by kind. 0 expects a BaseConnectionFragment and a
 * ConnectionStatus, 1 a ConnectionActivity and a ResultValue, and any other kind a
 * ConnectionMaintainer and a ResultValue. A mismatched pair throws ClassCastException.
 */
class StatusObserver(
    val target: Any,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                when (value as ConnectionStatus) {
                    ConnectionStatuses.CONNECTING -> {} // no-op
                    ConnectionStatuses.NO_CLIENT -> {
                        val fragment = target as BaseConnectionFragment
                        // A detached fragment has no context, so the error is dropped.
                        fragment.context?.let { ctx ->
                            fragment.onError(Exception(ctx.getString(R.string.error_no_client)))
                        }
                    }
                    ConnectionStatuses.CONNECTED -> {
                        val fragment = target as BaseConnectionFragment
                        // Work runs in the owner's lifecycleScope, so it is cancelled when the
                        // owner is destroyed.
                        fragment.lifecycleScope.launch(Dispatchers.Main) {
                            PreviewCoroutine(fragment)()
                        }
                    }
                }
            }
            1 -> {
                val result = value as ResultValue
                val activity = target as ConnectionActivity
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    ConnectionEventHandler(result, activity).invoke()
                }
            }
            else -> {
                val event = value as ResultValue
                val maintainer = target as ConnectionMaintainer
                // With no activity on the provider, every event is dropped.
                val activity = maintainer.provider.activity?: return
                when(event) {
                    is CommandReceived -> activity.lifecycleScope.launch { 
                        HandleCommandTask(maintainer.provider, event.command).invoke() 
                    }
                    is HelpRequested -> activity.lifecycleScope.launch(Dispatchers.Main) {
                        OpenHelpCoroutine(activity).invoke()
                    }
                    is ReconnectRequested -> activity.lifecycleScope.launch(Dispatchers.Main) {
                        ReconnectCoroutine(maintainer).invoke()
                    }

                    is AdapterConnectionFailed -> activity.lifecycleScope.launch(Dispatchers.Main) {
                        ConnectionTimeoutHandler(maintainer, activity).invoke()
                    }
                    is ConnectionEstablished -> {
                        // Stops the pending connection job before the established handler runs.
                        maintainer.connectionJob?.cancel()
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                        ConnectionEstablishedHandler(maintainer).invoke()
                    } }
                    is ConfirmRequested -> activity.lifecycleScope.launch(Dispatchers.Main) {
                        ConnectionConfirmer(maintainer).invoke()
                    }
                    is ConnectionCancelled -> maintainer.connectionJob?.cancel()
                    is RetryRequested -> activity.lifecycleScope.launch(Dispatchers.Main) {
                        ConnectionRetryHandler(maintainer, event = event).invoke()
                    }

                    // SUCCESS and FAILURE are matched by equality, not by type.
                    ConnectionOutcome.SUCCESS -> activity.lifecycleScope.launch(Dispatchers.Main) {
                        ActivityDisposer(maintainer).invoke()
                    }

                    // FAILURE and ConnectionIdle need no action.
                    ConnectionOutcome.FAILURE -> {}
                    is ConnectionIdle -> {
                    }
                }
            }
        }
    }
}
