package app.callbacks

import android.content.Context

/** An IR remote adapter: it is told when it is set up and let go, and sends a key's IR pattern. */
interface RemoteCallbacks : CallbackParent {
    fun onInitialized()
    fun onReleased()

    /** Sends the pattern stored for the key; null when done (or when the key has none). */
    suspend fun sendIrPattern(context: Context, pattern: String): Any?
}
