/*
 * Renders the page at index pickerState from a PDF and returns the bitmap with renderPage's Int,
 * or null. Bytes already in memory are written to a temporary cache file and opened read-only.
 * Without bytes, the asset's original URI is opened through the content resolver.
 */
package app.pritavo

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import app.connection.ui.DocumentAsset
import timestamp.PacketUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal fun PritaVoFragment.createDescriptorCoroutine(
    bytes: ByteArray?,
    ctx: Context,
    file: DocumentAsset
): Pair<Bitmap, Int>? {
    if (bytes != null) {
        val pageIndex = pickerState
        try {
            val tempDir = ctx.cacheDir
            val destFile = File.createTempFile("tempPdf", "pdf", tempDir)
            FileOutputStream(destFile).use {
                it.write(bytes)
            }
            return PacketUtils.renderPage(
                ParcelFileDescriptor.open(destFile, ParcelFileDescriptor.MODE_READ_ONLY),
                pageIndex
            ).also {
                // The file is deleted only after renderPage has returned, so it still exists while
                // the page is rendered.
                destFile.delete()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    } else {
        val uri = Uri.parse(file.originalFileUriString)
        val pageIndex = pickerState
        val descriptor = ctx.contentResolver.openFileDescriptor(uri, "r")
        if (descriptor != null) {
            return PacketUtils.renderPage(descriptor, pageIndex)
        }
    }
    return null
}
