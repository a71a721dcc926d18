/*
 * Builds a button with no border or shadow. Its look comes from XML attributes: primary or
 * secondary colours, the enabled state, optional removal of the minimum sizes, and either a fixed
 * corner radius or a pill shape. The background is set from a drawable resource and then tinted
 * and rounded in place, so colour and radius only take effect while that background is a
 * GradientDrawable. onLayout applies the radius again after every layout so a pill follows the
 * real height, and setEnabled links opacity to the enabled flag.
 */
package com.bravovik.remotefortcl.addtomodulesssss.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bravovik.remotefortcl.R

class AppButtonView(context: Context, attrs: AttributeSet?) :
    AppCompatButton(context, attrs, android.R.attr.buttonStyle) {

    /**
     * Radius used when pillShape is false; kept in a field so onLayout can apply it again.
     */
    private var cornerRadius = 0f
    private var pillShape = false

    init {

        // materials
        elevation = 0f
        gravity = Gravity.CENTER
        // With no outline provider and zero elevation the view casts no shadow.
        outlineProvider = null
        isAllCaps = false

        // styles
        context.theme.obtainStyledAttributes(attrs, R.styleable.AppButtonView, 0, 0).apply {
            try {
                val primary = getBoolean(R.styleable.AppButtonView_primary, true)
                val enabled = getBoolean(R.styleable.AppButtonView_enabled, true)
                pillShape = getBoolean(R.styleable.AppButtonView_pillShape, false)
                cornerRadius = getDimension(R.styleable.AppButtonView_cornerRadius, 0f)
                val isMinWidth = getBoolean(R.styleable.AppButtonView_minWidth, true)
                val isMinHeight = getBoolean(R.styleable.AppButtonView_minHeight, true)

                // TextView's minWidth and View's minimumWidth are separate lower limits, so both
                // are cleared to let the button shrink to its content.
                if (!isMinWidth) {
                    minWidth = 0
                    setMinimumWidth(0)
                }
                if (!isMinHeight) {
                    minHeight = 0
                    setMinimumHeight(0)
                }

                // Must come before the colour and radius calls, because both modify whatever
                // background is set at that moment.
                setBackgroundResource(R.drawable.button_background)
                // Goes through the override below, so a disabled button also starts at half
                // opacity.
                setEnabled(enabled)

                setBtnBackgroundColor(
                    if (primary) R.color.colorPrimaryButtonBackground
                    else R.color.colorSecondaryButtonBackground
                )

                // attributes
                typeface = ResourcesCompat.getFont(this@AppButtonView.context, R.font.satoshi_bold)!!
                setTextColor(
                    ContextCompat.getColor(
                        this@AppButtonView.context,
                        if (primary) R.color.colorPrimaryButtonText
                        else R.color.colorSecondaryButtonText
                    )
                )
                // In pill mode the radius is half the height; for example, 48 px tall gives 24 px
                // and fully round ends.
                setCornerRadius(if (pillShape) height / 2f else cornerRadius)
            } finally {
                recycle()
            }
        }
    }

    private fun setBtnBackgroundColor(colorRes: Int) {
        // Any other background type leaves the colour unchanged and raises no error.
        val drawable = background as? GradientDrawable ?: return
        drawable.setColor(ContextCompat.getColor(context, colorRes))
    }

    private fun setCornerRadius(radius: Float) {
        val drawable = background as? GradientDrawable ?: return
        drawable.cornerRadius = radius
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after every layout so the pill radius follows the final height rather than the
        // height at construction time.
        setCornerRadius(if (pillShape) height / 2f else cornerRadius)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Clearing minHeight after measuring only affects later measure passes, not the size just
        // set.
        minHeight = 0
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // A disabled button draws its text and background at 50% opacity.
        alpha = if (enabled) 1f else 0.5f
    }

}
