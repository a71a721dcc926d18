package styling

import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes

/** Sets a dialog text from a string resource or a string, and its colour when one is given. */
fun TextView.setTextWithStyle(
    @StringRes textRes: Int? = null,
    text: String? = null,
    @ColorInt textColor: Int? = null,
) {
    if (textRes != null) setText(textRes) else this.text = text
    if (textColor != null) setTextColor(textColor)
}
