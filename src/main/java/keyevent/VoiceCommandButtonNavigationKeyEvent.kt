package keyevent

import android.content.Context
import app.input.ButtonNavigationIntent
import com.bravovik.remotefortcl.tools.MissingResourcesException
import connection.RemoteKey

/**
 * Maps a voice button navigation intent to the matching remote key, compared case-insensitively
 * against the part of the key name after its first underscore.
 */
data class VoiceCommandButtonNavigationKeyEvent(val intent: ButtonNavigationIntent) : KeyAction {
    override suspend fun execute(context: Context): BridgeResult {
        // A missing target or session yields the error value.
        val target = KeyEventResolver.RESOLVER_ALT.resolveCastTarget()
            ?: return MissingResourcesException()
        val session = target.session
            ?: return MissingResourcesException()
        val normalized = intent.value.lowercase()
        // Only the first underscore is dropped, so A_B_C yields B_C. A name without one (indexOf
        // gives -1) is compared whole. The first declared match wins.
        val key = RemoteKey.values().firstOrNull { key ->
            key.name.substring(key.name.indexOf('_') + 1) == normalized
        } ?: return MissingResourcesException()
        return session.fetchResources(context, key.name)
    }
}
