/*
 * Builds a vertical LinearLayoutCompat that holds a stack of text labels sharing one style. The
 * constructor reads the bold and regular fonts, the bold and regular colours, the text size and
 * the gap between labels from XML into public fields. When an attribute is missing, the field
 * keeps its default. addLabel creates a StyledTextView and copies those fields onto it. It then
 * passes the text through setBracketedText, gives the label a top margin of spaceBetweenLabels and
 * appends it. Changing a field after construction only affects labels added later.
 */
package com.bravovik.remotefortcl.addtomodulesssss.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import app.listeners.setBracketedText
import app.ui.styledtext.StyledTextView
import com.bravovik.remotefortcl.R

class InstructionalLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {

    var boldTypeface: Typeface = Typeface.DEFAULT
    var regularTypeface: Typeface = Typeface.DEFAULT
    var boldColor = Color.BLACK
    var regularColor = Color.BLACK
    /**
     * Held in pixels, because getDimension converts to px and addLabel applies it with
     * COMPLEX_UNIT_PX.
     */
    var textSize = 0.0f
    var spaceBetweenLabels = 0.0f
    
    init {
        orientation = VERTICAL
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.InstructionalLinearLayout,
            0, 0
        )

        try {
            spaceBetweenLabels = a.getDimension(R.styleable.InstructionalLinearLayout_spaceBetweenLabels, 0f)
            
            // -1 marks an absent font attribute; when an id is present, getFont with !! throws if
            // the font cannot be loaded.
            val tfBoldFId = a.getResourceId(R.styleable.InstructionalLinearLayout_fontBold, -1)
            if (tfBoldFId != -1) {
                boldTypeface = ResourcesCompat.getFont(context, tfBoldFId)!!
            }
            
            // The 12f fallback is used as raw pixels, because getDimension does not convert its
            // default value.
            textSize = a.getDimension(R.styleable.InstructionalLinearLayout_textSize, 12f)
            
            val tfRegularFId = a.getResourceId(R.styleable.InstructionalLinearLayout_fontRegular, -1)
            if (tfRegularFId != -1) {
                regularTypeface = ResourcesCompat.getFont(context, tfRegularFId)!!
            }
            
            // -1 marks an absent colour attribute, so regularColor stays black unless the
            // attribute yields another value.
            val regColor = a.getColor(R.styleable.InstructionalLinearLayout_colorRegular, -1)
            if (regColor!=-1) regularColor = regColor

            val bldColor = a.getColor(R.styleable.InstructionalLinearLayout_colorBold, -1)
            if (bldColor!=-1) boldColor = bldColor
        } finally {
            a.recycle()
        }

    }

    companion object{

        /**
         * Order matters here: the style fields are copied onto the label before setBracketedText,
         * because that call reads them back from the label itself.
         */
        fun addLabel(instructionalLinearLayout: InstructionalLinearLayout, text: String) : StyledTextView {
            val stv = StyledTextView(instructionalLinearLayout.context)
            stv.gravity= Gravity.START
            stv.setText(text)

            // set the text attributes
            stv.boldTypeface = instructionalLinearLayout.boldTypeface
            stv.regularTypeface = instructionalLinearLayout.regularTypeface
            stv.regularColor = instructionalLinearLayout.regularColor
            // The size is already in pixels, so COMPLEX_UNIT_PX stops it being scaled a second
            // time.
            stv.setTextSize(TypedValue.COMPLEX_UNIT_PX, instructionalLinearLayout.textSize)
            stv.boldColor = instructionalLinearLayout.boldColor
            stv.lineSpacing = 1.5f
            // Renders the label's current text again with the copied fonts, colours, line spacing
            // and alignment. The size goes in as whole pixels, so 13.5 px becomes 13.
            stv.text?.let {
                stv.setBracketedText(
                    it.toString(),
                    stv.regularTypeface,
                    stv.regularColor,
                    stv.boldTypeface,
                    stv.boldColor, stv.textSize.toInt(), stv.lineSpacing, stv.textAlignment,
                )
            }
            // space between labels
            val margin = instructionalLinearLayout.spaceBetweenLabels
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // Every label gets this margin, including the first, which is offset from the top of
            // the layout; fractions are cut off, so 7.8 px gives 7.
            lp.topMargin  = margin.toInt()
            stv.layoutParams = lp
            // add to parent view group
            instructionalLinearLayout.addView(stv)

            // The label is returned so the caller can style it further; it is already attached to
            // the layout.
            return stv
        }
    }

}
