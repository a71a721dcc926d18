package app.dalnolor

import app.remote.state.LastUsedRemoteStore
import common.AppContext

internal class RemoteFileScanner {

    companion object {
        /**
         * Whether the last used remote's folder is still among the assets (a new version of the
         * app may drop a remote). False when there is no last used remote.
         */
        suspend fun lastRemoteExists(): Boolean {
            val lastUsed = LastUsedRemoteStore.getLastUsedRemote() ?: return false
            val files = AppContext.getContext().assets.list("remotes/dirs/${lastUsed.label}")
            return !files.isNullOrEmpty()
        }
    }

    // scan(): see RemoteFileScanner.rest.kt.

}
