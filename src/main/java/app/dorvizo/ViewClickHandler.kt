/*
 * Handles a click according to kind. Kind 3 copies the fragment's temp file into the device's
 * Movies storage on the IO dispatcher, then marks the download control as saved on the main
 * thread; every other kind pops the back stack. API 29 and above save through MediaStore, and
 * older versions write straight into the public Movies folder. Any failure resets the download
 * button instead.
 */
package app.dorvizo

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.util4.fadeOut
import com.bravovik.remotefortcl.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException

/**
 * Implements (Any?) -> Unit so an instance can be passed where a lambda callback is expected; kind
 * is fixed at construction.
 */
class ViewClickHandler(
    private val host: DorviZoFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            // Kinds 0 to 2 (fast-forward, rewind, play/pause jobs, not in the tree) are in
            // ViewClickHandler.rest.kt; the screen's buttons send their keys themselves.
            3 -> {
                // Kind 3 expects the clicked View as its argument, and that view's context
                // supplies the ContentResolver.
                val view = p1 as View
                val file = host.tempFile
                // Without a temp file nothing is saved and no coroutine is started.
                if (file == null) {
                    host.resetDownloadButton()
                    return
                }
                val context = view.context
                host.lifecycleScope.launch {
                try {
                    withContext(Dispatchers.IO) {
                    // API 29 and up inserts a Movies row with the file's name and an mp4 type,
                    // then streams the bytes into the returned Uri.
                    if (Build.VERSION.SDK_INT >= 29) {
                        val values = ContentValues().apply {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
                            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                        }
                        val resolver = context.contentResolver
                        val inserted = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                            ?: throw IOException("MediaStore insert returned null")
                        // If insert or openOutputStream returns null, an IOException is thrown and
                        // the failure path runs.
                        inserted.let { destUri ->
                            resolver.openOutputStream(destUri).use { out ->
                                file.inputStream().use { input ->
                                    if (out != null) input.copyTo(out) else throw IOException("No output stream")
                                }
                            }
                        }
                    } else {
                        val moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                        // The copy keeps the temp file's name inside the Movies folder.
                        val destFile = File(moviesDir, file.name)
                        file.inputStream().use { input ->
                            destFile.outputStream().use { out -> input.copyTo(out) }
                        }
                    }
                    }
                } catch (e: Exception) {
                    // Any exception from either branch lands here and skips the saved state below.
                    e.printStackTrace()
                    host.resetDownloadButton()
                    return@launch
                }
                // The binding can be null if the view was torn down during the copy; then the UI
                // is left as it is.
                val binding = host.binding ?: return@launch
                binding.downloadTv.setText(R.string.saved)
                fadeOut(binding.downloadProgressBar)
                fadeOut(binding.downloadIv)
                // Disabling the container stops a second save of the same file.
                binding.downloadContainer.run {
                    isClickable = false
                    isEnabled = false
                }
                }
            }
            else -> host.popBackStack()
        }
    }
}
