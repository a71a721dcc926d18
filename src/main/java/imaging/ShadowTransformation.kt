package imaging

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Draws a picture smaller on its own canvas with a soft shadow of the given colour around it, so
 * the remotes of the carousel stand off the background.
 */
class ShadowTransformation(private val shadowColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The shadow needs room: the picture is drawn inside a margin of a twentieth of its width.
        val margin = width / 20f
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.eraseColor(0)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        paint.setShadowLayer(margin / 2f, 0f, margin / 4f, shadowColor)
        val scale = (width - 2 * margin) / width
        canvas.translate(margin, margin)
        canvas.scale(scale, scale)
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("imaging.ShadowTransformation$shadowColor".toByteArray())
    }

    override fun equals(other: Any?) = other is ShadowTransformation && other.shadowColor == shadowColor

    override fun hashCode() = "imaging.ShadowTransformation".hashCode() * 31 + shadowColor
}
