/*
 * Forwards pairing events from a device connector to the current RemoteDelegateHub, which each
 * callback finds by unwrapping owner.hub's sessionDelegate target. Most callbacks then post a
 * state object to that hub, through stateLiveData or ZenveZaHelper.postViewValue. owner must be
 * set before callbacks arrive; while it is null, most callbacks return at once and awaitResult
 * returns a PairingError. onSuccess and onPairingError also launch coroutines on the hub's
 * lifecycleScope that load the saved device and then either record the connector's label or run
 * connectorSetup.
 */
package app.connectors

import ads2.BankRepository
import app.commands.RemoteDelegateHub
import app.devices.DeviceRepository
import app.devices.PairingCallback
import app.util.CommonUtils
import android.content.Context
import callbacks.ConnectionCallback
import com.bravovik.remotefortcl.adapters.smart.connect.PairingRequestError
import com.bravovik.remotefortcl.adapters.smart.connect.requestPin
import com.bravovik.remotefortcl.tools.MissingResourcesException
import connection.ConnectingState
import connection.ConnectorUpdate
import connection.DialogShown
import connection.EventReceived
import connection.MessageState
import connection.PairingError
import connection.PairingFailedState
import connection.PairingResult
import ui.dialog.BaseCentralDialog
import keyevent.KeyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zenveza.setup.ZenveZaHelper
import storage.Delay

class ConnectorListener : PairingCallback {

    /**
     * Shared pairing state that holds the hub, the devices and errorCount; null means detached, so
     * callbacks return early.
     */
    var owner: ConnectionState? = null

    override fun onStart() {
        // When no hub is found, nothing is posted; the !! is only reached after f?. found a hub,
        // so f is non-null there.
        var f: RemoteDelegateHub? = currentViewModel()

        f?.stateLiveData?.postValue(
            ConnectingState(
                f!!
            )
        )
    }

    /**
     * Returns requestPin's result when a hub exists and that result is non-null; otherwise falls
     * back to a MissingResourcesError, so callers always get a PairingResult.
     */
    override suspend fun awaitResult(connector: DeviceRepository?): PairingResult {
        var f: RemoteDelegateHub? = currentViewModel() ?: null
        if (f != null) {
            // The PIN request runs on the Main dispatcher, and this suspend call waits until it
            // returns.
            val pinResult = f.let { withContext(Dispatchers.Main) { requestPin(it) } }

            if (pinResult != null) return pinResult

        }

        return PairingError(PairingRequestError.MissingResourcesError)
    }

    override fun onSuccess(connector: DeviceRepository, callback: ConnectionCallback?) {
        val state = owner ?: return

        val f = currentViewModel()
        // This launch runs later, so the saved-device update and the devices clear may happen
        // after the ConnectorUpdate below has been posted.
        f?.lifecycleScope?.launch(Dispatchers.Main) {
            BankRepository.loadSavedDevice(Delay)
                ?.let { device -> CommonUtils.setLastConnectorName(device, connector.getType().label) }
            // Runs whether or not a saved device was found.
            state.devices.clear()
        }


        // Same unwrapping as currentViewModel; a hub of another type throws ClassCastException.
        val hub = state.hub as RemoteDelegateHub
        val fe = hub.sessionDelegate
        var f1 = fe.target as RemoteDelegateHub? ?: null
        if (f1 == null) return

        val update = ConnectorUpdate(f1, callback)
        f1.let { ZenveZaHelper.postViewValue(it, update) }
    }

    override fun onPairingFailed(connector: DeviceRepository?, error: Exception?) {
        val state = owner ?: return

        val hub1 = state.hub as RemoteDelegateHub
        val hh = hub1.sessionDelegate
        // Returns without posting when the session has no target hub.
        val host = (hh.target as RemoteDelegateHub?) ?: return

        val fail = PairingFailedState(host)

        host.stateLiveData.postValue(fail)

    }

    override fun onDialogShown(dialog: BaseCentralDialog?) {
        var f = currentViewModel() ?: return

        val shown = DialogShown(f, dialog)
        ZenveZaHelper.postViewValue(f, shown)


    }

    override fun onPairingError(smartConnector: DeviceRepository, error: Exception?) {
        val state = owner ?: return

        val f = currentViewModel() ?: return

        // Counted before the context check, so failures that stop on a missing context still raise
        // errorCount.
        state.errorCount++
        val context = f.context

        // With no context, the state and a MissingResourcesException are handed to d.J and no
        // coroutine is launched.
        if (context == null) {
            com.bumptech.glide.d.J(
                state,
                MissingResourcesException()
            )

            return
        }
        // The context is read before the launch, so the background work uses the same one; the
        // saved device is loaded on IO.
        f.lifecycleScope?.launch(Dispatchers.IO) {
            // With no saved device, the same error path as a missing context is taken and the
            // coroutine ends.
            val smartController = BankRepository.loadSavedDevice(Delay) ?: run {
                com.bumptech.glide.d.J(
                    state,
                    MissingResourcesException()
                )

                return@launch
            }

            // Already on IO, so this keeps the same dispatcher.
            withContext(Dispatchers.IO) {
                connectorSetup(
                    state,
                    error,
                    context,
                    smartController
                )
            }
        }
    }

    override fun onEvent(event: KeyEvent?) {

        // Key events are dropped while no hub is found.
        val f: RemoteDelegateHub = currentViewModel() ?: return
        f.let { ZenveZaHelper.postViewValue(it, EventReceived(f, event)) }
    }

    /**
     * Null when owner is null or the session has no target.
     */
    override fun getContext(): Context? = currentViewModel()?.context

    override fun getScope(): CoroutineScope? {
        return currentViewModel()?.lifecycleScope
    }

    override fun onMessage(message: String?) {

        val f = currentViewModel() ?: return
        f.let { ZenveZaHelper.postViewValue(it, MessageState(f, message)) }
    }

    /**
     * Returns null only when owner is null or the target is null; a hub or target of another type
     * throws ClassCastException instead.
     */
    fun currentViewModel(): RemoteDelegateHub? {
        val state = owner ?: return null
        val result = state.hub
        var c = result as RemoteDelegateHub
        return c.sessionDelegate.target as RemoteDelegateHub?

    }
}
