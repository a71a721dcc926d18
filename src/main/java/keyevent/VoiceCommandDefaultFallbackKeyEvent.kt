/*
 * Returns a fixed did-not-understand error for a voice fallback, but only once a cast target is
 * confirmed to exist.
 */
package keyevent

import android.content.Context
import app.input.UserTextFallback
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.pelrelix.shared.SpecialKeySenderError
import com.bravovik.remotefortcl.tools.MissingResourcesException

/**
 * Shows the standard "did not understand" voice fallback.
 */
data class VoiceCommandDefaultFallbackKeyEvent(val intent: UserTextFallback) : KeyAction {
    override suspend fun execute(context: Context): BridgeResult {
        // The target itself is discarded. Without one, the missing-resources exception is returned
        // instead of the message error.
        KeyEventResolver.RESOLVER_ALT.resolveCastTarget()
            ?: return MissingResourcesException()
        return SpecialKeySenderError(R.string.didnt_understand_without_type)
    }
}
