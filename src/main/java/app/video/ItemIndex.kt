package app.video

import app.cast2.CastPlaybackController
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The cast screen's video job: the outer index holds the controller and, as nested (or dto), the
 * job that prepares a video stored on its side. attachDescriptor writes the video into the
 * processing file and hands it to the controller's finishTranscode. The transcoder that would turn
 * such a video upright is not in the tree: the file is the video as stored.
 */
class ItemIndex(var controller: Any?) {
    val nested: ItemIndex by lazy { ItemIndex(null) }
    val dto: ItemIndex get() = nested

    // Set when the cast stops, so a job still writing gives up.
    @Volatile
    var stopRequested = false

    fun attachDescriptor(fd: FileDescriptor, path: String) {
        val player = (controller as ItemIndex).controller as CastPlaybackController
        stopRequested = false
        CoroutineScope(Dispatchers.IO).launch {
            val file = File(path)
            try {
                file.parentFile?.mkdirs()
                FileInputStream(fd).use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (!stopRequested) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                        }
                    }
                }
                if (!stopRequested) player.finishTranscode(file) else file.delete()
            } catch (e: Exception) {
                player.reportError(e)
            }
        }
    }
}
