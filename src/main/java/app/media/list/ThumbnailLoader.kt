/*
 * Gets a local video ready for casting. An existing transcoded file goes to the player at once.
 * Otherwise the video's width, height and rotation are read, and the file is either attached by
 * descriptor to the nested ItemIndex or played directly through CastVideoUri. Failures inside the
 * try block, and a missing descriptor, go to the controller's reportError.
 */
package app.media.list

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.cast2.CastPlaybackController
import app.cast2.CastVideoUri
import app.connection.ui.VideoAsset
import app.helpers.CommonUtils
import app.video.ItemIndex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun prepareVideoForCast(player: CastPlaybackController, context: Context, item: VideoAsset) {
    val transcodeFile = CommonUtils.getTranscodedVideoFile(context, item)
    if (transcodeFile.exists()) {
        player.finishTranscode(transcodeFile)
        return
    }
    val processingFile = CommonUtils.getProcessingFile(context, item)
    val uri = Uri.parse(item.uriString)
    val holder = player.castHolder
    val controller = holder.controller as CastPlaybackController
    val innerHolder = holder.nested as ItemIndex
    // Links the nested ItemIndex back to its holder before attachDescriptor may be called on it.
    innerHolder.controller = holder
    val retriever = MediaMetadataRetriever()
    retriever.setDataSource(context, uri)
    val width = retriever.extractMetadata(18)?.toIntOrNull()
    val height = retriever.extractMetadata(19)?.toIntOrNull()
    // Errors from this first retriever are thrown before the try block, so they reach the caller,
    // not reportError.
    retriever.release()
    try {
        val pfd = context.contentResolver.openFileDescriptor(uri, "r")
        if (pfd != null && pfd.fileDescriptor != null) {
            val fd = pfd.fileDescriptor
            processingFile.delete()
            val filePath = processingFile.path
            val retriever2 = MediaMetadataRetriever()
            retriever2.setDataSource(context, uri)
            val rotation = retriever2.extractMetadata(24)
            retriever2.release()
            // Rotated videos stored wider than tall take the descriptor path instead of direct playback
            if (rotation == "90" || rotation == "270") {
                // Example: rotation "90" with width 1920 and height 1080 takes this path, while
                // rotation "0", or a width below the height, falls through to direct playback.
                if (height != null && width != null && width > height) {
                    innerHolder.attachDescriptor(fd, filePath)
                    // pfd is not closed on this return, so fd stays open after attachDescriptor
                    // receives it.
                    return
                }
            }
            pfd.close()
            val castFragment = controller.session
            // A missing context, or a current asset that is not a VideoAsset, ends the call with
            // no error reported.
            val ctx = castFragment.context ?: return
            val asset = castFragment.currentAsset as? VideoAsset ?: return
            CommonUtils.getProcessingFile(ctx, asset)
            controller.launchPlayback()
            castFragment.lifecycleScope?.let { scope ->
                scope.launch(Dispatchers.Main) { CastVideoUri(controller, ctx, uri, asset, castFragment)() }
            }
        } else {
            pfd?.close()
            controller.reportError(Exception("Error: file error"))
        }
    } catch (e: Exception) {
        controller.reportError(e)
    }
}
