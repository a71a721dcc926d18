package keyevent

import android.content.Context
import app.input.MediaPlaybackIntent
import com.bravovik.remotefortcl.tools.MissingResourcesException
import connection.RemoteKey

/**
 * Maps a voice media playback intent to the matching remote key, compared against the part
 * of the key name after its first underscore.
 */
data class VoiceCommandMediaPlaybackButtonKeyEvent(val intent: MediaPlaybackIntent) : KeyAction {
    override suspend fun execute(context: Context): BridgeResult {
        // A missing target or session yields the error value.
        val target = KeyEventResolver.RESOLVER_ALT.resolveCastTarget()
            ?: return MissingResourcesException()
        val session = target.session
            ?: return MissingResourcesException()
        // The intent value is compared as given, without lowercasing. Only the first underscore is
        // dropped, so A_B_C yields B_C. A name without one is compared whole.
        val key = RemoteKey.values().firstOrNull { key ->
            key.name.substring(key.name.indexOf('_') + 1) == intent.value
        } ?: return MissingResourcesException()
        return session.fetchResources(context, key.name)
    }
}
