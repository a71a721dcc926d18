/*
 * A TypefaceSpan that applies the given Typeface through MediaSourceLoader.applyTypeface both when
 * text is drawn and when it is measured. This keeps measured sizes in line with the drawn text.
 */
package app.listeners

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan
import app.media.probe.MediaSourceLoader

class CustomTypefaceSpan(private val typeface: Typeface) : TypefaceSpan("") {
    override fun updateDrawState(ds: TextPaint) {
        MediaSourceLoader.applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        MediaSourceLoader.applyTypeface(paint, typeface)
    }

    companion object {
        @JvmField
        val DEFAULT_FLAGS = 0
    }
}
