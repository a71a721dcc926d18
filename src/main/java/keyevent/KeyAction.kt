package keyevent

import android.content.Context

/** What a key send returns: null when the TV took it, else the error as a value. */
typealias BridgeResult = Any?

/**
 * Something the container sends to the TV. Key presses override execute; text events override
 * send, which execute calls.
 */
interface KeyAction {
    // Repeatable actions restart the key repeat before they are sent.
    val isRepeatable: Boolean get() = false

    suspend fun execute(context: Context): BridgeResult = send(context)

    suspend fun send(context: Context): BridgeResult = null
}
