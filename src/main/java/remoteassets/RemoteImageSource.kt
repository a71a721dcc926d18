package remoteassets

import app.remote.state.LastUsedRemoteStore

/** The picture of the remote the user picked last, as remote select saved it. */
object RemoteImageSource {
    suspend fun loadBytes(): ByteArray? = LastUsedRemoteStore.getLastUsedRemoteIv()
}
