/*
 * Uses three untyped slots whose meaning changes with kind. Each branch casts them to its own
 * types, so a wrong pairing of kind and arguments throws ClassCastException. Every kind returns
 * Unit.
 */
package app.download

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.dialog2.OverlayDialog
import app.remote.select2.VoiceCommandDialog
import topstrip.TopStripCallbacks
import ads2.PelreLixBaseActivity
import app.connection.ui.PickerCallback
import player.ui.PlaybackActions
import player.ui.TrackPreviewPlayer
import java.io.File

/**
 * Shared callback whose behaviour is selected by [kind]. Kind 0 ends a music download, kind 3 is the voice dialog's mic. Its other kinds are in TaskLambda.rest.kt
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
            0 -> {
                // For kind 0, target is the url, callback the PickerCallback and extra the
                // downloaded File.
                val url = target as String
                DownloadCache.pending.remove(url)
                val picker = callback as PickerCallback
                val path = extra as File
                // A success Result holds no exception, so failure is null: the ad host is told the
                // download finished, then the playback callback receives null.
                val failure = Result.success(path).exceptionOrNull()
                val callback = picker.target as PlaybackActions
                if (failure == null) {
                    val fragment = (picker.source as TrackPreviewPlayer).fragment
                    // The safe cast skips the ad notice when the fragment has no activity or it is
                    // not a PelreLixBaseActivity.
                    val adHost = (fragment.activity as? PelreLixBaseActivity)?.delegate
                    adHost?.onDownloadCompleted()
                    callback.invoke(null)
                } else {
                    callback.invoke(failure as? Exception)
                }
                return Unit
            }
            3 -> {
                val dialog = p0 as OverlayDialog
                // For kind 3, target is the Activity for the permission check, callback the
                // TopStripCallbacks and extra the VoiceCommandDialog to start.
                val context = target as Activity
                // Without RECORD_AUDIO the launcher asks for it instead; if permissionLauncher is
                // null, nothing happens.
                if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    (callback as TopStripCallbacks).startVoiceCommand(extra as VoiceCommandDialog)
                } else {
                    (callback as TopStripCallbacks).permissionLauncher?.launchAudioPermission()
                }
                return Unit
            }
        }
        // Any kind other than 0 and 3 does nothing.
        return Unit
    }
}
