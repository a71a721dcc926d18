package app.pelrelix.coroutines

import app.remote.select2.VoiceCommandDialog
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import kotlinx.coroutines.CoroutineScope

/** Opens the voice dialog on the container, its buttons handled by the container's voice callbacks. */
class ShowVoiceDialogTask(private val activity: SmartPelreLixActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dialog = VoiceCommandDialog(activity)
        dialog.callback = activity.voiceCallbacks
        dialog.push()
    }
}
