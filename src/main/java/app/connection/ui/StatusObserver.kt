/*
 * Routes LiveData values to one of two handlers chosen by kind. Kind 0 treats the target as a
 * BaseConnectionFragment and the value as a ConnectionStatus. Any other kind treats them as a
 * ConnectionMaintainer and a connection outcome. Each handler launches its follow-up work on the
 * main thread. That work runs in the fragment's or the provider activity's lifecycleScope.
 */
package app.connection.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.connection.model.ConnectionStatus
import app.connection.model.ConnectionStatuses
import app.reconnect.ActivityDisposer
import com.bravovik.remotefortcl.R
import app.reconnect.ConnectionEstablishedHandler
import app.reconnect.ConnectionMaintainer
import app.reconnect.ConnectionTimeoutHandler
import connection.AdapterConnectionFailed
import connection.ConnectionCancelled
import connection.ConnectionEstablished
import connection.ConnectionOutcome
import connection.ConnectionOutcomeBase as ResultValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StatusObserver(
    val target: Any,
    val kind: Int
) : Observer<Any?> {
    /**
     * The casts throw ClassCastException if target or value does not match the kind.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                when (value as ConnectionStatus) {
                    ConnectionStatuses.CONNECTING -> {} // no-op
                    ConnectionStatuses.NO_CLIENT -> {
                        val fragment = target as BaseConnectionFragment
                        // The error is reported only while the fragment still has a context.
                        fragment.context?.let { ctx ->
                            fragment.onError(Exception(ctx.getString(R.string.error_no_client)))
                        }
                    }
                    ConnectionStatuses.CONNECTED -> {
                        val fragment = target as BaseConnectionFragment
                        // PreviewCoroutine runs in the fragment's scope, so it is cancelled if the
                        // fragment is destroyed first.
                        fragment.lifecycleScope.launch(Dispatchers.Main) {
                            PreviewCoroutine(fragment)()
                        }
                    }
                }
            }
            // Kind 1 (the connection screen) and the maintainer's events nothing posts yet are in
            // StatusObserver.rest.kt: their classes are not built.
            else -> {
                val event = value as ResultValue
                val maintainer = target as ConnectionMaintainer
                // Without a provider activity, the event is dropped.
                val activity = maintainer.provider.activity?: return
                when(event) {
                    is AdapterConnectionFailed -> activity.lifecycleScope.launch(Dispatchers.Main) {
                        ConnectionTimeoutHandler(maintainer, activity)
                    }
                    is ConnectionEstablished -> {
                        // The pending connection job is cancelled before the established handler
                        // runs, so it cannot act on a settled connection.
                        maintainer.connectionJob?.cancel()
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                        ConnectionEstablishedHandler(maintainer)
                    } }
                    is ConnectionCancelled -> maintainer.connectionJob?.cancel()
                    ConnectionOutcome.SUCCESS -> activity.lifecycleScope.launch(Dispatchers.Main) {
                        ActivityDisposer(maintainer)
                    }

                    // A failure outcome is deliberately left without any handling here.
                    ConnectionOutcome.FAILURE -> {}
                }
            }
        }
    }
}
