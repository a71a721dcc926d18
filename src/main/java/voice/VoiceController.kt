/*
 * Runs a remote voice session for a VoiceCommandDialog. start launches on the callback's lifecycle
 * scope in IO, finds the current RemoteClient, checks its voice channel, then starts a worker
 * thread and pendingTasks. Setup failures go either to onVoiceUnavailable on the main thread or to
 * showError. stop undoes that local state and, when sendStop is true, asks the channel to end the
 * session; cancel always does so.
 */
package voice

import androidx.media3.common.util.f
import app.bridge.SessionProvider
import com.google.gms.connection.connectiontypes.googletv.jsons.JsonValues
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.tools.MissingResourcesException
import app.remote.select2.VoiceCommandDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.PlayerParams
import remote.RemoteClient
import app.tcp.VoiceInput
import timing.Delay
import topstrip.TopStripCallbacks
import utils.initSharedState
import voiceui.VoiceDialogListener

internal class VoiceController(private val callback: TopStripCallbacks?) : VoiceDialogListener {

    private var workerThread: Thread? = null
    private var listening = false
    private val pendingTasks = VoiceInput(1)
    private val taskQueue = PlayerParams(3)

    override fun onViewAttached(dialog: VoiceCommandDialog) {}

    override fun showPrompt(text: String, dialog: VoiceCommandDialog) {
        callback?.showVoiceHint(dialog.context.getString(R.string.say_something))
    }

    override fun start(dialog: VoiceCommandDialog) {
        // With no callback or no lifecycle scope, start returns without signalling the dialog at
        // all.
        val cb = callback
        if (cb == null) return
        val scope = cb.lifecycleScope()
        if (scope == null) return
        scope.launch(Dispatchers.IO) {
            val client = fetchClient(this@VoiceController)
            if (client == null) {
                withContext(Dispatchers.Main) { cb.onVoiceUnavailable() }
                return@launch
            }
            val channels = client.voiceChannel()
            val sendPacket = channels?.let { it::sendVoiceCommandPacket }
            // A missing voice channel becomes a MissingResourcesException; otherwise the channel's
            // connectionError decides, and null lets setup continue.
            val error: Exception? = if (channels == null) MissingResourcesException() else channels.connectionError()
            if (error != null) {
                cb.showError(error)
                return@launch
            }
            listening = true
            try {
                // Failing to create or start the thread is only printed, and setup still goes on
                // to pendingTasks.
                workerThread = Thread(
                    f(
                        25,
                        this@VoiceController,
                        sendPacket,
                    ),
                ).also { it.start() }
            } catch (e: Exception) {
                println(e.localizedMessage)
            }
            val raw = JsonValues.get("j4")
            // A missing or non-ByteArray value falls back to an empty array.
            val key = (raw as? ByteArray) ?: ByteArray(0)
            try {
                val started = pendingTasks.start(
                    dialog.context,
                    TopStripCallbacks(key, this@VoiceController, dialog, 17),
                )
                // A false return is reported as unavailable on the main thread, while a thrown
                // exception goes to showError from the IO context.
                if (!started) {
                    withContext(Dispatchers.Main) { cb.onVoiceUnavailable() }
                }
            } catch (e: Exception) {
                cb.showError(e)
            }
        }
    }

    override fun cancel() {
        stop(true)
    }

    override fun stop(sendStop: Boolean) {
        // Local teardown runs synchronously, before any remote end request is launched.
        pendingTasks.stop()
        listening = false
        workerThread?.interrupt()
        workerThread = null
        if (sendStop) {
            val cb = callback
            if (cb != null) {
                val scope = cb.lifecycleScope()
                if (scope != null) {
                    // The end request runs asynchronously, and a missing client or channel skips
                    // it silently.
                    scope.launch(Dispatchers.IO) {
                        fetchClient(this@VoiceController)?.voiceChannel()?.endVoiceSession()
                    }
                }
            }
        }
    }

    companion object {
        // Returns the client of the current session, if one is connected.
        private suspend fun fetchClient(controller: VoiceController): RemoteClient? {
            val session = initSharedState(Delay)
            val provider = session as? SessionProvider
            // A null or mismatched type at either cast makes the result null.
            return provider?.currentSession() as? RemoteClient
        }
    }
}
