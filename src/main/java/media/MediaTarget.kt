package media

import android.content.Context
import app.connection.ui.DocumentAsset
import app.connection.ui.PhotoAsset
import app.connection.ui.VideoAsset
import app.media.Direction
import java.io.Serializable

/**
 * The TV side of casting: the connected TV's adapter implements this when the TV can show what the
 * phone serves. The cast key events find it through KeyEventResolver.resolveMediaTarget and hand
 * it the URL on the phone's server; like every key send, an answer of null means the TV took it.
 */
interface MediaTarget {
    fun getHandler(): MediaHandler?

    // Videos picked from the gallery go to the player; a slideshow's video goes to the handler.
    val player: VideoPlayer?
}

interface MediaHandler {
    suspend fun openPhoto(context: Context, asset: PhotoAsset, url: String): Serializable?

    suspend fun openVideo(context: Context, asset: VideoAsset, url: String): Serializable?

    suspend fun openDocument(context: Context, asset: DocumentAsset, url: String): Serializable?

    suspend fun sendButton(context: Context, button: Direction): Serializable?
}

interface VideoPlayer {
    suspend fun playVideo(context: Context, asset: VideoAsset, url: String): Serializable?
}
