/*
 * Casts local videos to a connected device by dispatching key events through the session
 * fragment's host callback. castVideo builds a URL on port 9222 from a stored device value and the
 * asset name, and sendCommand forwards playback directions. When transcoding ends, finishTranscode
 * renames the output, closes the progress dialog and casts the file. stopCast flags a stop and
 * reportError shows an error in that same dialog. The session and castHolder fields must be
 * assigned before any method that reads them runs.
 */
package app.cast2

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.connection.ui.BaseConnectionFragment
import app.connection.ui.MediaFileInfo
import app.connection.ui.VideoAsset
import app.media.list.CastMediaFragment
import app.purchase.ButtonStyle
import app.remote.assets.RemoteUtils
import app.helpers.CommonUtils.getProcessingRelativePath
import app.helpers.CommonUtils.getTranscodedVideoFile
import app.video.ItemIndex
import common.AppContext
import loader.MediaLoader
import loader.PlaybackCallback
import keyevent.CastPlaybackButtonKeyEvent
import keyevent.CastVideoLinkKeyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.media.Direction
import java.io.File

class CastPlaybackController : MediaLoader {

    /**
     * Works only when player is a BaseConnectionFragment, since the cast throws otherwise; with no
     * host callback the command is dropped without notice.
     */
    suspend fun sendCommand(player: PlaybackCallback, direction: Direction) {
        (player as BaseConnectionFragment).getHostCallback()?.dispatch(
            CastPlaybackButtonKeyEvent(direction), ButtonStyle.NORMAL_BUTTON
        )
    }

    suspend fun castVideo(
        context: Context, uri: Uri, asset: VideoAsset, session: CastMediaFragment,
    ) {
        // If any of these three lookups is missing, the call ends silently and nothing is sent.
        val hostCallback = session.getHostCallback() ?: return
        val castSession = session.listener ?: return
        val connectedDeviceJson = AppContext.prefs().getString("cast_last_connected_device", null) ?: return
        if (!castSession.isConnected()) {
            castSession.connect()
        }
        val assetId = File(asset.fullNameWithExtension).nameWithoutExtension
        val expression = context.contentResolver
        var mimeType = expression.getType(uri)
        if (mimeType == null) {
            mimeType = "video/mp4"
        }
        val extensionFile = MimeTypeMap.getSingleton()
        // A MIME type that MimeTypeMap does not know also falls back to mp4.
        val extension = extensionFile.getExtensionFromMimeType(mimeType) ?: "mp4"
        // Example: with no MIME type from the resolver and an asset named clip.mov, the type
        // becomes video/mp4, the extension mp4 and the path /serve/video/clip.mp4 on the stored
        // host.
        val url = "http://$connectedDeviceJson:9222/serve/video/$assetId.$extension"
        // These shared fields hold the uri and MIME type of the latest cast; each call overwrites
        // them before the link event is dispatched.
        RemoteUtils.cachedUri = uri
        RemoteUtils.cachedString = mimeType
        hostCallback.dispatch(
            CastVideoLinkKeyEvent(asset, url), ButtonStyle.CAST_VIDEO
        )
    }

    /**
     * Returns true when no progress dialog is open; otherwise it flags a stop, closes the dialog
     * and returns false.
     */
    override fun tryStop(): Boolean {
        if (session.findProgressDialog() == null) {
            return true
        }
        stopCast(true)
        return false
    }

    override fun release() {
        stopCast(true)
    }

    /**
     * Marks the held item as stopped; castHolder.dto must itself be an ItemIndex or the cast
     * throws.
     */
    fun stopCast(launchPlayback: Boolean) {
        (castHolder.dto as ItemIndex).stopRequested = true
        if (launchPlayback) {
            launchPlayback()
        }
    }

    /**
     * Both lateinit fields must be set before use; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var session: CastMediaFragment

    lateinit var castHolder: ItemIndex

    /**
     * Looks the dialog up on the calling thread and dismisses it on the main thread; with no
     * dialog it does nothing.
     */
    fun launchPlayback() {
        val dialog = session.findProgressDialog()
        if (dialog != null) {
            // The video is on its way to the TV: the loading dialog closes.
            session.lifecycleScope?.launch(Dispatchers.Main) {
                dialog.dismiss()
            }
        }
    }

    override fun loadInto(view: ImageView, asset: MediaFileInfo) {
        // 0.65 of 255 truncates to 165, so MULTIPLY scales each color channel of the image to
        // about 65 percent while the opaque filter leaves alpha as is.
        val grayLevel = (255 * 0.65f).toInt()
        val grayColor = Color.argb(255, grayLevel, grayLevel, grayLevel)
        view.setColorFilter(PorterDuffColorFilter(grayColor, PorterDuff.Mode.MULTIPLY))
    }

    fun finishTranscode(file: File) {
        val context = session.context ?: return
        val asset = session.currentAsset as? VideoAsset ?: return
        // Example: clip_processing.mp4 becomes clip_transcoded.mp4 in the same folder; the rename
        // is tried before the path check below.
        val targetFile = File(file.parent, file.name.replace("_processing", "_transcoded"))
        val renamedFile = if (file.renameTo(targetFile)) targetFile else null
        // Creates the folder for the processing path as a side effect.
        val processingFile = File(context.filesDir, getProcessingRelativePath(asset))
        processingFile.parentFile?.mkdirs()
        val transcodedFile = getTranscodedVideoFile(context, asset)
        // File equality compares paths, so only the asset's processing or transcoded file goes on;
        // any other file ends here.
        if (processingFile == file || transcodedFile == file) {
            if (renamedFile != null) {
                // The dialog is closed first, and then the renamed file is cast from a main-thread
                // coroutine.
                launchPlayback()
                session.lifecycleScope?.launch(Dispatchers.Main) {
                    val uri = Uri.fromFile(renamedFile)
                    castVideo(context, uri, asset, session)
                }
            } else {
                reportError(Exception("Error: unexpected file rename change (34)"))
            }
        }
    }

    fun reportError(exception: Exception) {
        // The message goes to standard output; the error is shown in the progress dialog only if
        // one is open.
        println(exception.localizedMessage)
        val dialog = session.findProgressDialog()
        if (dialog != null) {
            session.lifecycleScope?.launch(Dispatchers.Main) {
                dialog.showError(exception)
            }
        }
    }

}
