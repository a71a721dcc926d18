/*
 * Loads the input named by the key from the input source that the alternate resolver finds.
 */
package keyevent

import android.content.Context
import com.bravovik.remotefortcl.tools.MissingResourcesException

/**
 * Delegate to launch input from a key
 */
data class InputFromKeyKeyEvent(override val internalProcessKey: String) : KeyAction, Executable {

    val isTerminal: Boolean
        get() = true

    companion object {
        /**
         * resolveKeyEvent turns any of these keys, e.g. "av", into an event for "input_src" when
         * an input source exists.
         */
        @JvmField
        val SOURCE_KEYS = setOf(
            "tv_src", "input", "src", "av", "tv_source", "source"
        )
    }

    override suspend fun execute(context: Context): Any? {
        val inputSource = KeyEventResolver.RESOLVER_ALT.resolveInputSource() ?: return MissingResourcesException()
        return inputSource.loadItem(context, internalProcessKey)
    }
}
