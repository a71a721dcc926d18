/*
 * Writes a page counter such as 3/4 into counterText, with the current number in the bold satoshi
 * font and the rest in the regular one.
 */
package app.remote.select

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import androidx.core.content.res.ResourcesCompat
import app.text.TypefaceSpan2
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.LayoutRemoteSelectBinding as ImplementerBinding

fun updatePageIndicator(
    fragment: ZenveZaFragment,
    binding: ImplementerBinding,
    newPosition: Int
) {
    val adapter = fragment.zenveZaAdapter ?: return
    val items = adapter.items ?: return
    // The denominator is items.size - 1, so with 5 items and newPosition 3 the text reads 3/4.
    val itemsSize = items.size - 1
    val tv = binding.counterText
    val context = tv.context

    val boldTypeface: Typeface =
        ResourcesCompat.getFont(context, R.font.satoshi_bold)!!
    val regularTypeface: Typeface =
        ResourcesCompat.getFont(context, R.font.satoshi_regular)!!

    val fullText = "$newPosition/$itemsSize"
    val spannable = SpannableString(fullText)

    // The bold span covers only the digits of newPosition, here index 0 to 1, and the regular span
    // covers the slash and the total, here 1 to 3.
    val boldEndIndex = newPosition.toString().length
    spannable.setSpan(
        TypefaceSpan2(boldTypeface),
        0,
        boldEndIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    spannable.setSpan(
        TypefaceSpan2(regularTypeface),
        boldEndIndex,
        fullText.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    tv.text = spannable
}
