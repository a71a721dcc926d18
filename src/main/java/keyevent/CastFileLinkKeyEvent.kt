/*
 * Forwards a document asset and its link to the media target's handler, and returns the handler's
 * result unchanged.
 */
package keyevent

import android.content.Context
import app.connection.ui.DocumentAsset
import com.bravovik.remotefortcl.tools.MissingResourcesException

/**
 * Represents casting a file asset from the given link.
 */
data class CastFileLinkKeyEvent(val asset: DocumentAsset, val link: String) : KeyAction {
    override suspend fun execute(context: Context): BridgeResult {
        // A missing target and a missing handler both end in the same exception, which is returned
        // rather than thrown.
        val handler = KeyEventResolver.RESOLVER_ALT.resolveMediaTarget()?.getHandler()
            ?: return MissingResourcesException()
        return handler.openDocument(context, asset, link)
    }

    fun isSuspending(): Boolean {
        return false
    }
}
