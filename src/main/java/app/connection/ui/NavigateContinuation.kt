package app.connection.ui

import app.connection.model.ConnectionHandle
import app.net.ConnectionManager
import java.io.IOException

/**
 * Starts the phone's server on 9222 for the cast screen (its listener), from which the TV fetches
 * what is cast. Returns the error when the server can't start (the port is taken), else null.
 */
class NavigateContinuation(
    private val fragment: BaseConnectionFragment,
    private val connection: ConnectionHandle,
) {
    fun invoke(): Exception? {
        val server = fragment.listener ?: ConnectionManager().also { fragment.listener = it }
        return try {
            if (!server.isConnected()) server.connect()
            null
        } catch (e: IOException) {
            e
        }
    }
}
