package app.download

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.dialog2.OverlayDialog
import app.remote.select2.VoiceCommandDialog
import topstrip.TopStripCallbacks

/**
 * Shared callback whose behaviour is selected by [kind]. Its other kinds are in TaskLambda.rest.kt
 * until their classes are built.
 */
class TaskLambda(
    val target: Any?,
    val callback: Any?,
    val extra: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            3 -> {
                val dialog = p0 as OverlayDialog
                val context = target as Activity
                // Without RECORD_AUDIO the voice command is not started; permission is requested
                // instead, and nothing happens if there is no launcher.
                if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    (callback as TopStripCallbacks).startVoiceCommand(extra as VoiceCommandDialog)
                } else {
                    (callback as TopStripCallbacks).permissionLauncher?.launchAudioPermission()
                }
                return Unit
            }
        }
        return Unit
    }
}
