/*
 * Icon-only button. Construction strips the background, stroke and press animator and puts the
 * icon at the text start with no gap. Each measure pass then resizes the icon to fit the measured
 * width unless sizeFixed is set.
 */
package com.bravovik.remotefortcl.views

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

class MaterialIconButton : MaterialButton {

    //properties
    var sizeFixed = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setBackgroundColor(0x0)
        strokeWidth = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stateListAnimator = null
        }
        iconTintMode = PorterDuff.Mode.MULTIPLY
        iconGravity = ICON_GRAVITY_TEXT_START
        iconPadding = 0
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: a 48px-wide button with 8px start padding gets a 40px icon. With sizeFixed set,
        // whatever iconSize was last assigned stays.
        if (!sizeFixed) iconSize = measuredWidth - paddingStart
    }
}
