package app.window

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.base.BaseActivity
import com.bravovik.remotefortcl.R

/**
 * Utility object for managing the status bar in a [BaseActivity].
 * Supports setting colors and applying [WindowInsetsCompat] padding
 * for proper UI layout adaptation on edge-to-edge screens.
 */
object StatusBarUtils
{


	/**
	 * Sets the status bar color to the specified color resource.
	 *
	 * @param colorId Resource ID of the color to set as the status bar color.
	 */
	fun BaseActivity.setStatusBarColor2(colorId: Int) {
		// If the resource resolves to 0 (i.e., transparent),
		// fallback to a fully transparent dark color
		val resolvedColor = ContextCompat.getColor(this, colorId).let {
			// Only an exact 0 is replaced. Other colors, including transparent ones with nonzero
			// RGB, are used as resolved.
			if (it == 0) Color.parseColor("#000F0F0F") else it
		}

		// Store the resolved color as a tag on the decor view
		window.decorView.setTag(R.id.status_bar_color_tag, resolvedColor)

		// Apply the color to the system status bar
		window.statusBarColor = resolvedColor
	}
}
