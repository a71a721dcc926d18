package session

import util.ConnectedAdapter

/** The remote screens' current device: the IR containers let theirs go when they close. */
object SessionManager {
    suspend fun nullifyDevice() {
        ConnectedAdapter.adapter = null
    }
}
