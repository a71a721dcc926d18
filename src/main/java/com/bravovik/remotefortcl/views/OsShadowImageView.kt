/*
 * Image view that paints a blurred copy of its own content as its background, acting as a glow or
 * shadow. Every setImage call goes through setBlurShadow, which clears the old background, sets
 * the image and then runs applyBlur; before the first layout, both steps wait for the next
 * pre-draw. applyBlur renders the view at quarter scale and blurs it with the shared RenderScript
 * instance. It then darkens and saturates the result, or tints it with shadowColor, and installs
 * it as the background.
 */
package com.bravovik.remotefortcl.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.renderscript.Allocation
import androidx.renderscript.Element
import androidx.renderscript.RenderScript
import androidx.renderscript.ScriptIntrinsicBlur
import com.bravovik.remotefortcl.R
import he.RenderScriptHolder
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class OsShadowImageView : AppCompatImageView {

    // properties
    var radiusOffset by RadiusVetoer(0.5f, 0.5f)
    /**
     * WHITE means no tint: applyBlur swaps in a solid-colour tint only for other colours.
     */
    var shadowColor = Color.WHITE

    // only accepts offsets within (0, 1]
    private class RadiusVetoer(private val fallback: Float, initialValue: Float) :
        ObservableProperty<Float>(initialValue) {
        /**
         * Returning false keeps the old value without raising any error.
         */
        override fun beforeChange(property: KProperty<*>, oldValue: Float, newValue: Float): Boolean =
            newValue > 0 && newValue <= 1
    }

    /**
     * Applies blur shadow
     */
    private fun setBlurShadow(action: () -> Unit) {
        // applyBlur draws the view itself, so an old blurred background left in place would be
        // blurred into the new one.
        background = null

        // With no size yet, the quarter-scale bitmap would be zero-sized and createBitmap would
        // throw. The work therefore waits for the first pre-draw, when layout is done.
        if (height == 0 && measuredHeight == 0) {
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Removed before acting so it runs once. Returning false cancels this frame,
                    // so the next frame draws with the new image and background.
                    viewTreeObserver.removeOnPreDrawListener(this)
                    action.invoke()
                    applyBlur()
                    return false
                }
            })
        } else {
            action.invoke()
            applyBlur()
        }
    }

    fun applyBlur() {

        try {
            // Example: radius 10 with the default offset 0.5 gives blurLevel 10 * 1.0 = 10, and
            // offset 1 doubles it to 20. ScriptIntrinsicBlur accepts only (0, 25], and
            // out-of-range values throw into the catch below.
            val radius = resources.getInteger(R.integer.radius)
            val blurLevel = radius * (radiusOffset * 2)

            // About 2dp is cut from the height before quartering. Example: a 400x400px view at
            // density 2 gives a 100x99 bitmap, since (400 - 4) * 0.25 = 99.
            var bmpScaled: Bitmap? = Bitmap.createBitmap(
                (width * 0.25f).toInt(),
                ((height - (Resources.getSystem().displayMetrics.density * 2f).toInt()) * 0.25f).toInt(),
                Bitmap.Config.ARGB_8888
            )
            val c = Canvas(bmpScaled!!)
            val m = Matrix()
            // The quarter-scale matrix makes draw(c) paint the whole view into the small bitmap.
            // Blurring the small copy is cheaper, and stretching it to background size softens it
            // further.
            m.preScale(0.25f, 0.25f)
            c.matrix = m
            draw(c)
            bmpScaled = if (bmpScaled != null) {
                // Input and output share one type. The result is copied back into the same bitmap,
                // and all three RenderScript objects are destroyed on each call.
                val allocationIn =
                    Allocation.createFromBitmap(RenderScriptHolder.renderScript, bmpScaled)
                val allocationOut = Allocation.createTyped(
                    RenderScriptHolder.renderScript, allocationIn.type
                )
                val scriptIntrinsicBlur =
                    ScriptIntrinsicBlur.create(
                        RenderScriptHolder.renderScript, Element.U8_4(
                            RenderScriptHolder.renderScript
                        )
                    )
                scriptIntrinsicBlur.setRadius(blurLevel)
                scriptIntrinsicBlur.setInput(allocationIn)
                scriptIntrinsicBlur.forEach(allocationOut)
                allocationOut.copyTo(bmpScaled)
                allocationIn.destroy()
                allocationOut.destroy()
                scriptIntrinsicBlur.destroy()
                bmpScaled
            } else {
                null
            }
            // Each RGB row keeps its own channel and adds -25, darkening every colour by 25 of
            // 255; the alpha row passes alpha through unchanged.
            val cm = ColorMatrix(
                floatArrayOf(
                    1f,
                    0f,
                    0f,
                    0f,
                    -25f,
                    0f,
                    1f,
                    0f,
                    0f,
                    -25f,
                    0f,
                    0f,
                    1f,
                    0f,
                    -25f,
                    0f,
                    0f,
                    0f,
                    1f,
                    0f
                )
            )
            val saturation = ColorMatrix()
            saturation.setSaturation(1.3f)
            // postConcat applies the 1.3 saturation after the darkening.
            cm.postConcat(saturation)

            val dr = BitmapDrawable(resources, bmpScaled)
            dr.colorFilter = ColorMatrixColorFilter(cm)
            // A non-white colour replaces the matrix filter entirely: SRC_IN keeps the blur's
            // alpha shape and fills it with the solid colour.
            if (shadowColor != Color.WHITE)
                dr.colorFilter =
                    PorterDuffColorFilter(shadowColor, PorterDuff.Mode.SRC_IN)
            // As background, the small bitmap stretches to the full view bounds, behind the image
            // inset by the padding.
            background = dr
        } catch (e: Exception) {
            // Any failure, such as a bad blur radius or no RenderScript, only prints a message and
            // leaves no shadow.
            println("shadow exception: " + e.localizedMessage)
        }
    }

    //constructors
    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes) {

        // initialize if needed
        try {if (RenderScriptHolder.renderScript == null) RenderScriptHolder.renderScript = RenderScript.create(context)}
        catch (e: Exception) {println("shadow crashed in: " + e.localizedMessage)}

        // initialize other properties
        isCropToPadding = true
        // Calls super directly, because this class's own setScaleType discards every call, fixing
        // CENTER_INSIDE.
        super.setScaleType(ImageView.ScaleType.CENTER_INSIDE)

        // add padding
        val padding = (Resources.getSystem().displayMetrics.density * 20f).toInt()
        // 20dp on each side, for example 40px at density 2. With crop-to-padding, the image stays
        // inside it, leaving a margin where the blurred background shows around the image.
        setPadding(padding, padding, padding, padding)

        // finally, set default blur properties
        shadowColor = -1
        // Together with shadowColor = -1, which is Color.WHITE as an Int, these restate the
        // defaults.
        radiusOffset = 0.5f
    }


    /**
     * Also swallows a scaleType set in XML, because the super constructor routes it through this
     * override.
     */
    override fun setScaleType(scaleType: ImageView.ScaleType?) {}

    override fun setImageBitmap(bm: Bitmap?) {
        // Wraps the bitmap so all three setters end in super.setImageDrawable inside
        // setBlurShadow.
        setBlurShadow {
            super.setImageDrawable(BitmapDrawable(resources, bm))
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        setBlurShadow {
            super.setImageDrawable(drawable)
        }
    }

    override fun setImageResource(resId: Int) {
        setBlurShadow {
            // A resource id that ContextCompat cannot resolve to a drawable throws here, inside
            // setBlurShadow.
            super.setImageDrawable(ContextCompat.getDrawable(context, resId))
        }
    }

}
