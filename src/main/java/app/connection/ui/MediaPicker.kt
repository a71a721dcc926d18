/*
 * Turns activity results from a system picker into asset objects. createPickerIntent builds a
 * chooser for picking images and videos with multiple selection allowed. The caller launches it
 * and passes the returned ActivityResult to pickSingle or pickMultiple. pickSingle reads one
 * document's display name, size and last-modified time into a DocumentAsset. pickMultiple walks
 * the clip items and sorts them into PhotoAsset or VideoAsset by MIME prefix. Both return null
 * when the result is not RESULT_OK or nothing usable was picked.
 */
package app.connection.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResult
import androidx.documentfile.provider.DocumentFile
import java.util.ArrayList
import java.util.Date
import java.util.UUID

object MediaPicker {

    fun pickSingle(context: Context, result: ActivityResult): DocumentAsset? {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                data.data?.let { selectedFileUri ->
                    val cursor = context.contentResolver.query(selectedFileUri, null, null, null, null)

                    cursor?.let { c ->
                        val nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        val sizeIndex = c.getColumnIndex(OpenableColumns.SIZE)

                        if (c.moveToFirst()) {
                            val fileName = c.getString(nameIndex)
                            val fileSize = c.getLong(sizeIndex)
                            val documentFile = DocumentFile.fromSingleUri(context, selectedFileUri)
                            // The date is null only when documentFile is null; DocumentFile
                            // reports 0 for an unknown time, which becomes Date(0).
                            val lastModified = documentFile?.lastModified()
                            val lastModifiedDate = lastModified?.let { Date(it) }
                            // The cursor is closed here because this branch returns early from
                            // inside the let block; the close further down covers the case of a
                            // query with no rows.
                            c.close()

                            return DocumentAsset(
                                fileSize,
                                selectedFileUri.toString(),
                                fileName,
                                context.contentResolver.getType(selectedFileUri) ?: "*/*",
                                lastModifiedDate
                            )
                        }
                        c.close()
                    }
                }
            }
        }
        return null
    }

    /**
     * Items with no MIME type, a type other than image or video, or no DATE_TAKEN value are
     * skipped; if none remain, the method returns null rather than an empty list.
     */
    fun pickMultiple(context: Context, result: ActivityResult): ArrayList<MediaFileInfo>? {
        if (result.resultCode == Activity.RESULT_OK) result.data?.let { data ->
            data.clipData?.let { clipData ->
                val count = clipData.itemCount
                val assets = mutableListOf<MediaFileInfo>()

                for (i in 0 until count) {
                    val uri = clipData.getItemAt(i).uri
                    val contentResolver = context.contentResolver

                    val cursor = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                    val fileName = cursor?.use { c ->
                        val idx = c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                        if (c.moveToFirst()) c.getString(idx) else null
                    }
                    // A missing display name is replaced by a random UUID string, so in that case
                    // the name has no extension.
                    val finalFileName = fileName ?: UUID.randomUUID().toString()

                    val mimeType = contentResolver.getType(uri)
                    if (mimeType != null) {
                        when {
                            mimeType.startsWith("image/") -> {
                                // DATE_TAKEN holds milliseconds since the epoch, which Date(it)
                                // takes directly.
                                val dateCursor = contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATE_TAKEN), null, null, null)
                                val date = dateCursor?.use {
                                    val idx = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
                                    if (it.moveToFirst()) it.getLong(idx) else null
                                }
                                date?.let {
                                    assets.add(
                                        PhotoAsset(
                                            uri.toString(),
                                            finalFileName,
                                            mimeType,
                                            Date(it)
                                        )
                                    )
                                }
                            }

                            mimeType.startsWith("video/") -> {
                                val dateCursor = contentResolver.query(uri, arrayOf(MediaStore.Video.Media.DATE_TAKEN), null, null, null)
                                val date = dateCursor?.use {
                                    val idx = it.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN)
                                    if (it.moveToFirst()) it.getLong(idx) else null
                                }
                                date?.let {
                                    // Duration is looked up only for videos that passed the date
                                    // check, so skipped items never open a retriever.
                                    val duration = getVideoDuration(context, uri)
                                    assets.add(
                                        VideoAsset(
                                            duration,
                                            uri.toString(),
                                            finalFileName,
                                            mimeType,
                                            Date(it)
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                // The list is copied into an ArrayList to match the declared return type.
                return if (assets.isNotEmpty()) ArrayList(assets) else null
            }
        }
        return null
    }

    /**
     * Returns the length in milliseconds from METADATA_KEY_DURATION, or 0 when the key is absent
     * or unparsable or the source cannot be opened; release runs in finally so the retriever is
     * freed even when reading fails.
     */
    private fun getVideoDuration(context: Context, uri: Uri): Long {
        return try {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, uri)
                val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                time?.toLong() ?: 0L
            } finally {
                retriever.release()
            }
        } catch (e: Exception) {
            0L
        }
    }

    fun createPickerIntent(context: Context, pickerTitleRes: Int): Intent {
        val acceptedMimeTypes = arrayOf("image/*", "video/*")
        val intent = Intent(Intent.ACTION_PICK)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptedMimeTypes)
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

        if (acceptedMimeTypes.size == 1) {
            intent.type = acceptedMimeTypes[0]
        } else {
            intent.type = "*/*"
        }
        return Intent.createChooser(intent, context.getString(pickerTitleRes))
    }
}
