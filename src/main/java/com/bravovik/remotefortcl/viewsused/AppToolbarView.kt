/*
 * A toolbar that tints its navigation icon with a fixed color when built and can turn its drop
 * shadow on or off through elevation.
 */
package com.bravovik.remotefortcl.viewsused

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import com.bravovik.remotefortcl.R

class AppToolbarView(context: Context, attrs: AttributeSet) : Toolbar(context, attrs) {
    init {
        val toolbarColorInt = Color.parseColor("#5A5AFF")

        // Change back button color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val navigationIcon = this.navigationIcon
            if (navigationIcon != null) {
                navigationIcon.colorFilter =
                    BlendModeColorFilter(
                        toolbarColorInt,
                        BlendMode.SRC_ATOP
                    )
            }
        } else {
            val navigationIcon = this.navigationIcon
            navigationIcon?.setColorFilter(
                toolbarColorInt,
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * True sets elevation to the toolbar_shadow dimension, false sets it to 0.
     */
    fun setShadowVisible(shouldSetShadow: Boolean) {
        if (shouldSetShadow) {
            val elevationValue = resources.getDimension(R.dimen.toolbar_shadow)
            elevation = elevationValue // Set the elevation value to enable the shadow
        } else {
            elevation = 0f // Disable the elevation to hide the shadow
        }
    }
}
