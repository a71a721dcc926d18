/*
 * Sends an app entry to whatever app target the alternate resolver supplies and returns the result
 * of that command.
 */
package keyevent

import android.content.Context
import app.version.AppEntry
import com.bravovik.remotefortcl.tools.MissingResourcesException

/**
 * Represents an app activation request from the voice command screen.
 */
data class AppFromVCKeyEvent(val app: AppEntry) : KeyAction {
    override suspend fun execute(context: Context): Any? {
        // With no app target, the exception is returned as the result rather than thrown.
        val target = KeyEventResolver.RESOLVER_ALT.resolveAppTarget() ?: return MissingResourcesException()
        return target.sendCommand(context, app)
    }

    fun isSuspending(): Boolean {
        return true
    }
}
