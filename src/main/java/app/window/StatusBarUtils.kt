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

	/**
	 * Applies system status bar insets to the root content view of the activity.
	 *
	 * This ensures that your views are properly padded to avoid being hidden
	 * behind the system UI like the status bar in edge-to-edge layouts.
	 */
	fun BaseActivity.applyStatusBarInsets() {
		// Locate the root view where content is placed
		val rootView = findViewById<View>(android.R.id.content)!!

		// Prevent applying insets multiple times
		if (rootView.getTag(-100) == true) return
		// If paddingTop were read again after the listener had run, it would already include the
		// inset and add it twice. The tag makes repeat calls return early.
		rootView.setTag(-100, true)

		// Save the original top padding
		val originalTopPadding = rootView.paddingTop

		// Set the listener to apply insets as padding
		ViewCompat.setOnApplyWindowInsetsListener(rootView, InsetsPaddingListener(originalTopPadding))
	}
}
