// The kinds and events of StatusObserver.kt whose classes are not built yet: kind 1 (the connection screen's
// ConnectionEventHandler as a class) and the maintainer's events nothing posts yet
// (CommandReceived and HandleCommandTask, HelpRequested, ReconnectRequested, ConfirmRequested,
// RetryRequested and ConnectionRetryHandler, ConnectionIdle); this file stays out of the build
// (see README.md) until they are.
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

            1 -> {
                val result = value as ResultValue
                val activity = target as ConnectionActivity
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    ConnectionEventHandler(result, activity).invoke()
                }
            }

                    is CommandReceived -> activity.lifecycleScope.launch { 
                        HandleCommandTask(maintainer.provider, event.command).invoke() 
                    }
                    is HelpRequested -> activity.lifecycleScope.launch(Dispatchers.Main) {
                        OpenHelpCoroutine(activity).invoke()
                    }
                    is ReconnectRequested -> activity.lifecycleScope.launch(Dispatchers.Main) {
                        ReconnectCoroutine(maintainer).invoke()
                    }


                    is ConfirmRequested -> activity.lifecycleScope.launch(Dispatchers.Main) {
                        ConnectionConfirmer(maintainer).invoke()
                    }

                    is RetryRequested -> activity.lifecycleScope.launch(Dispatchers.Main) {
                        ConnectionRetryHandler(maintainer, event = event).invoke()
                    }


                    is ConnectionIdle -> {
                    }
