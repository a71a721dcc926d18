package app.ui.styledtext

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

/**
 * Holds text styling for regular and bold runs; both typefaces are lateinit, so reading one before
 * assigning it throws.
 */
class StyledTextView(context: Context?) : TextView(context) {
    /**
     * Defines the TextView space between the text lines.
     */
    var lineSpacing = 0f

    /**
     * Defines the style to apply for the regular text.
     */
    lateinit var regularTypeface: Typeface

    /**
     * Defines the style to apply for the bold text.
     */
    lateinit var boldTypeface: Typeface

    /**
     * Defines the color to apply for the regular text.
     */
    var regularColor = 0

    /**
     * Defines the color to apply for the bold text.
     */
    var boldColor = 0
}
