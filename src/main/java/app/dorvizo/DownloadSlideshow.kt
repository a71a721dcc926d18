package app.dorvizo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import app.connection.ui.VideoAsset
import app.purchase.ButtonStyle
import app.remote.assets.RemoteUtils
import com.bravovik.remotefortcl.R
import common.AppContext
import keyevent.DorviZoLinkKeyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jcodec.api.SequenceEncoder
import org.jcodec.common.io.NIOUtils
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.jcodec.common.model.Rational
import ui.dialog.DialogFactory
import java.io.File
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Makes the slideshow and plays it on the TV: each photo, fitted on black at the chosen resolution,
 * stands for the chosen seconds in an H.264 MP4 written to [file] (jcodec, pure Java, so it runs
 * wherever the app does); the phone's server then hands the file out and the TV is told its URL.
 * The music track the settings may name is not mixed in: jcodec's SequenceEncoder writes video only.
 */
internal suspend fun DorviZoFragment.downloadSlideshow(slideshow: SlideshowCastArgs, context: Context, file: File) {
    val photos = slideshow.items ?: return
    val resolution = slideshow.resolution ?: return
    val dialog = withContext(Dispatchers.Main) {
        activity?.let { DialogFactory.createSimpleDialog(it, R.string.slideshow_making).also { d -> d.push() } }
    }
    try {
        val frameRate = resolution.frameRate.roundToInt().coerceAtLeast(1)
        // The settings' "fps" is the seconds each photo shows (2 to 30).
        val framesPerPhoto = frameRate * slideshow.fps
        val encoder = SequenceEncoder.createWithFps(NIOUtils.writableChannel(file), Rational(frameRate, 1))
        photos.forEachIndexed { index, photo ->
            val frame = fitted(context, Uri.parse(photo.uriString), resolution.width, resolution.height)
            val picture = toPicture(frame)
            repeat(framesPerPhoto) { encoder.encodeNativeFrame(picture) }
            withContext(Dispatchers.Main) { dialog?.updateProgress(R.string.slideshow_making, (index + 1f) / photos.size) }
        }
        encoder.finish()
    } catch (e: Exception) {
        file.delete()
        showError(e)
        return
    }
    tempFile = file

    val host = AppContext.prefs().getString("cast_last_connected_device", null) ?: return
    val server = listener ?: return
    if (!server.isConnected()) server.connect()
    RemoteUtils.cachedUri = Uri.fromFile(file)
    RemoteUtils.cachedString = "video/mp4"
    val url = "http://$host:9222/serve/video/${file.name}"
    val asset = VideoAsset(photos.size * slideshow.fps * 1000L, Uri.fromFile(file).toString(), file.name, "video/mp4", null)
    withContext(Dispatchers.Main) {
        dialog?.dismiss()
        getHostCallback()?.sendKeyEvent(DorviZoLinkKeyEvent(asset, url), ButtonStyle.CAST_VIDEO)
    }
}

/** The photo scaled to fit inside width × height, centred on black. */
private fun fitted(context: Context, uri: Uri, width: Int, height: Int): Bitmap {
    val frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    frame.eraseColor(Color.BLACK)
    val photo = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return frame
    val scale = min(width.toFloat() / photo.width, height.toFloat() / photo.height)
    val w = photo.width * scale
    val h = photo.height * scale
    val left = (width - w) / 2
    val top = (height - h) / 2
    Canvas(frame).drawBitmap(photo, null, RectF(left, top, left + w, top + h), Paint(Paint.FILTER_BITMAP_FLAG))
    return frame
}

/** The frame as jcodec's RGB picture: one byte a channel, shifted by 128 as jcodec keeps them. */
private fun toPicture(frame: Bitmap): Picture {
    val pixels = IntArray(frame.width * frame.height)
    frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
    val picture = Picture.create(frame.width, frame.height, ColorSpace.RGB)
    val data = picture.getPlaneData(0)
    for (i in pixels.indices) {
        val p = pixels[i]
        data[3 * i] = (Color.red(p) - 128).toByte()
        data[3 * i + 1] = (Color.green(p) - 128).toByte()
        data[3 * i + 2] = (Color.blue(p) - 128).toByte()
    }
    return picture
}
