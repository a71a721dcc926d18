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
import org.jcodec.codecs.h264.H264Encoder
import org.jcodec.common.Codec
import org.jcodec.common.VideoCodecMeta
import org.jcodec.common.io.NIOUtils
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Packet
import org.jcodec.common.model.Picture
import org.jcodec.common.model.Size
import org.jcodec.containers.mp3.MPEGAudioDemuxer
import org.jcodec.containers.mp4.muxer.MP4Muxer
import org.jcodec.scale.ColorUtil
import java.nio.ByteBuffer
import ui.dialog.DialogFactory
import java.io.File
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Makes the slideshow and plays it on the TV: each photo, fitted on black at the chosen resolution,
 * stands for the chosen seconds in an H.264 MP4 written to [file] (jcodec, pure Java, so it runs
 * wherever the app does), with the music track the settings picked as its sound; the phone's server
 * then hands the file out and the TV is told its URL.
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
        NIOUtils.writableChannel(file).use { channel ->
            val muxer = MP4Muxer.createMP4MuxerToChannel(channel)
            val video = muxer.addVideoTrack(
                Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(Size(resolution.width, resolution.height), ColorSpace.YUV420J)
            )
            val encoder = H264Encoder.createH264Encoder()
            val toYuv = ColorUtil.getTransform(ColorSpace.RGB, ColorSpace.YUV420J)
            var frameNo = 0L
            // One buffer for the frames, as the muxer writes each frame out as it takes it.
            val buffer = ByteBuffer.allocate(resolution.width * resolution.height * 6)
            photos.forEachIndexed { index, photo ->
                val frame = fitted(context, Uri.parse(photo.uriString), resolution.width, resolution.height)
                val picture = Picture.create(resolution.width, resolution.height, ColorSpace.YUV420J)
                toYuv.transform(toPicture(frame), picture)
                repeat(framesPerPhoto) {
                    buffer.clear()
                    val encoded = encoder.encodeFrame(picture, buffer)
                    val type = if (encoded.isKeyFrame) Packet.FrameType.KEY else Packet.FrameType.INTER
                    video.addFrame(Packet.createPacket(encoded.data, frameNo, frameRate, 1, frameNo, type, null))
                    frameNo++
                }
                withContext(Dispatchers.Main) { dialog?.updateProgress(R.string.slideshow_making, (index + 1f) / photos.size) }
            }
            // The picked track (downloaded by the music list) plays under the photos, cut where they end.
            val track = slideshow.previewState?.let { File(context.filesDir, "cast/slideshow/music_tracks/${it.fileName}") }
            if (track != null && track.isFile) addMusic(muxer, track, frameNo.toDouble() / frameRate)
            muxer.finish()
        }
    } catch (e: Exception) {
        file.delete()
        showError(e)
        return
    }
    tempFile = file

    val host = AppContext.prefs().getString("cast_last_connected_device", null)
    val server = listener
    if (host == null || server == null) {
        withContext(Dispatchers.Main) { dialog?.dismiss() }
        return
    }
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

/** The MP3 [track]'s frames, as they are, as the MP4's sound, up to [seconds]. */
private fun addMusic(muxer: MP4Muxer, track: File, seconds: Double) {
    NIOUtils.readableChannel(track).use { channel ->
        val mp3 = MPEGAudioDemuxer(channel)
        val audio = muxer.addAudioTrack(Codec.MP3, mp3.meta.audioCodecMeta)
        var packet = mp3.nextFrame()
        while (packet != null && packet.ptsD < seconds) {
            audio.addFrame(packet)
            packet = mp3.nextFrame()
        }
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
