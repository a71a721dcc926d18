package app.device.remote

import android.content.Context
import app.connection.ui.DocumentAsset
import app.connection.ui.PhotoAsset
import app.connection.ui.VideoAsset
import app.media.Direction
import media.MediaHandler
import media.VideoPlayer
import java.io.Serializable
import java.net.URLEncoder

/**
 * Casting to a Roku TV over ECP: the media URL on the phone's server goes to the TV's built-in
 * media channel as an ECP launch, with the kind of media (p photo, v video), and the TV fetches
 * it from there. Playback buttons are ECP key presses.
 */
class RokuMediaHandler(private val client: RemoteDeviceClient) : MediaHandler, VideoPlayer {

    private suspend fun launchMedia(kind: String, url: String, name: String): Serializable? =
        client.launchApp(
            "$MEDIA_CHANNEL?t=$kind&u=${URLEncoder.encode(url, "UTF-8")}&videoName=${URLEncoder.encode(name, "UTF-8")}"
        )

    override suspend fun openPhoto(context: Context, asset: PhotoAsset, url: String) =
        launchMedia("p", url, asset.fullNameWithExtension)

    override suspend fun openVideo(context: Context, asset: VideoAsset, url: String) =
        launchMedia("v", url, asset.fullNameWithExtension)

    // A document reaches the TV one page at a time, each page a JPEG.
    override suspend fun openDocument(context: Context, asset: DocumentAsset, url: String) =
        launchMedia("p", url, asset.castedPageTitle ?: asset.originalFileName)

    override suspend fun playVideo(context: Context, asset: VideoAsset, url: String) =
        launchMedia("v", url, asset.fullNameWithExtension)

    override suspend fun sendButton(context: Context, button: Direction): Serializable? {
        return client.sendKeyPress(
            when (button) {
                // Roku has one play/pause key.
                Direction.PLAY, Direction.PAUSE -> "Play"
                Direction.FASTFORWARD -> "Fwd"
                Direction.REWIND -> "Rev"
                Direction.VOLUP -> "VolumeUp"
                Direction.VOLDOWN -> "VolumeDown"
                // The media pad's other buttons go as remote commands (resolveLabel), never here.
                else -> return null
            }
        )
    }

    companion object {
        // The channel id of the Roku's built-in media player.
        const val MEDIA_CHANNEL = "15985"
    }
}
