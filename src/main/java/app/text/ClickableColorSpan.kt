/*
 * A clickable span that draws its text in a fixed color, with optional underlining, and hands each
 * click to a View.OnClickListener.
 */
package app.text

import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class ClickableColorSpan(
    private val color : Int,
    private val underline : Boolean,
    private val listenerPair : Pair<*, *>,
) : ClickableSpan() {

    override fun onClick(view : View) {
        // The view must be a TextView holding Spannable text, or these casts throw.
        val tv : TextView = view as TextView
        val sp = tv.text as Spannable
        // Moves the selection to offset 0, clearing the highlight the click left.
        Selection.setSelection(sp, 0)
        tv.invalidate()
        // The click listener is carried as the second element of the pair
        (listenerPair.second as View.OnClickListener).onClick(view)
    }

    override fun updateDrawState(textPaint : TextPaint) {
        textPaint.color = color
        textPaint.isUnderlineText = underline
    }
}
