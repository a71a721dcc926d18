package app.media

import app.util.ActivityChecks
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity

/**
 * Wraps one value in playerParams; each method casts it to the type it needs, so calling a method
 * meant for another kind throws ClassCastException. Its other kinds and members are in
 * PlayerParams.rest.kt until their classes are built.
 */
public class PlayerParams (var playerParams: Any?) {

    /**
     * The RECORD_AUDIO request is launched only when the activity is non-null and passes
     * ActivityChecks.isAlive; otherwise nothing happens.
     */
    fun launchAudioPermission() {
        (playerParams as SmartPelreLixActivity?).also {
            (it.takeIf { activity -> ActivityChecks.isAlive(activity) }).also { activity ->
                activity?.permissionLauncher?.launch("android.permission.RECORD_AUDIO")
            }
        }
    }
}
