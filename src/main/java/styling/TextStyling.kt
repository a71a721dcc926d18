package styling

import android.graphics.Typeface
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import app.listeners.setBracketedText

/**
 * Sets a dialog text from a string resource or a string, and its colour when one is given. Words in
 * square brackets (a TV's or an app's name) are drawn bold, without the brackets.
 */
fun TextView.setTextWithStyle(
    @StringRes textRes: Int? = null,
    text: String? = null,
    @ColorInt textColor: Int? = null,
) {
    if (textColor != null) setTextColor(textColor)
    val value = if (textRes != null) context.getString(textRes) else text.orEmpty()
    if ('[' !in value) this.text = value
    else setBracketedText(value, typeface ?: Typeface.DEFAULT, currentTextColor, Typeface.create(typeface, Typeface.BOLD),
        currentTextColor, textSize.toInt(), lineSpacingExtra, textAlignment)
}
