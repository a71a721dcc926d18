package bd

import android.view.View
import android.widget.TextView

/** Puts a text in a view; a view without text is hidden. */
object TextViewHelper {
    fun applyText(textView: TextView, text: CharSequence?) {
        textView.text = text
        textView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
