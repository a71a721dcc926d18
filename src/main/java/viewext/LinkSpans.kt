package viewext

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.text.TypefaceSpan2
import models.IndexedRemote

/**
 * Turns the first occurrence of each link's text into a tappable span in the link colour and
 * typeface; a link whose text is not in the view's text is skipped.
 */
fun TextView.applyLinkSpans(linkColor: Int, underline: Boolean, typeface: Typeface, vararg links: IndexedRemote) {
    val spannable = SpannableString(text)
    links.forEach { link ->
        val start = text.toString().indexOf(link.text)
        if (start == -1) return@forEach
        val end = start + link.text.length
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = link.listener.onClick(widget)

            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                ds.isUnderlineText = underline
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(TypefaceSpan2(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // LinkMovementMethod is what lets clickable spans receive taps in a TextView.
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannable, TextView.BufferType.SPANNABLE)
}
