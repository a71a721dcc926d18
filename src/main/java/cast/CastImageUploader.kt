/*
 * Sends the bitmap for a photo to the last connected cast device. It reads the device host from
 * preferences and connects if needed. It then compresses the bitmap to JPEG at quality 30 into
 * RemoteUtils' shared byte and MIME fields. Finally it sends a key event carrying the photo and a
 * port 9222 URL built from the file's base name. A missing host callback, listener or stored host
 * ends the upload without sending.
 */
package cast

import android.graphics.Bitmap
import app.purchase.ButtonStyle
import app.media.list.CastMediaFragment
import app.connection.ui.MediaFileInfo as MediaAsset
import app.connection.ui.PhotoAsset
import keyevent.CastImageLinkKeyEvent
import app.remote.assets.RemoteUtils
import common.AppContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale

class CastImageUploader(
    private val owner: CompositeHelper,
    private val asset: MediaAsset,
    private val bitmap: Bitmap
) {
    suspend fun upload() {
        // These casts throw ClassCastException if the asset is not a PhotoAsset or the owner's
        // target is not a CastMediaFragment.
        val photo = asset as PhotoAsset
        val fragment = owner.target as CastMediaFragment
        val hostCallback = fragment.getHostCallback() ?: return
        val connectionHolder = fragment.listener ?: return
        val host = AppContext.prefs().getString("cast_last_connected_device", null) ?: return
        
        if (!connectionHolder.isConnected()) {
            connectionHolder.connect()
        }
        
        val fileName = File(photo.fullNameWithExtension).nameWithoutExtension
        val imageUrl = "http://" + host + ":9222/serve/image/" + fileName + ".jpg"
        
        val compressFormat = Bitmap.CompressFormat.JPEG
        val stream = ByteArrayOutputStream()
        bitmap.compress(compressFormat, 30, stream)
        RemoteUtils.cachedBytes = stream.toByteArray()
        val formatName = compressFormat.name.lowercase(Locale.ROOT)
        RemoteUtils.cachedString = "image/$formatName"
        
        val imageCommands = CastImageLinkKeyEvent(photo, imageUrl)
        hostCallback.sendKeyEvent(imageCommands, ButtonStyle.CAST_IMAGE)
    }
}
