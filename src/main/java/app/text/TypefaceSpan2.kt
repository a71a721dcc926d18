/*
 * A span that sets a given Typeface on the paint.
 */
package app.text

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan2(
    private val typeface : Typeface,
) : MetricAffectingSpan() {

    override fun updateDrawState(paint : TextPaint) {
        applyTypeface(paint)
    }

    /**
     * The same typeface is used for measuring and drawing, so the measured width matches the drawn
     * glyphs.
     */
    override fun updateMeasureState(paint : TextPaint) {
        applyTypeface(paint)
    }

    private fun applyTypeface(paint : TextPaint) {
        paint.typeface = typeface
    }
}
