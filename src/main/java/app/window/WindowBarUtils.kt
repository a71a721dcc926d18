package app.window

import app.ui.overlay.DraggableBottomDialog

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.WindowInsetsController
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.bravovik.remotefortcl.R

/**
 * Functions that allow to manage the navigation bar
 */
object WindowBarUtils
{
	/**
	 * Paint the navigation bar with the color set by [colorId]
	 */
	fun setNavigationBarColor2(activity: AppCompatActivity, colorId: Int, lightNavigationBar: Boolean) = with(activity)
	{
		// Use resolved int color from resources
		val color = ContextCompat.getColor(this, colorId)

		// Assign the color as a tag on the decor view
		window.decorView.setTag(R.id.navigation_bar_color_tag, color)

		// Set system bar appearance based on API level
		when
		{
			// API 30+ (Android 11+)
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
			{
				// setSystemBarsAppearance changes only the bits in the mask, so other appearance
				// flags such as the light status bar stay as they were. The call is skipped when
				// the controller is null.
				val controller = window.insetsController
				controller?.setSystemBarsAppearance(
					if (lightNavigationBar) WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS else 0,
					WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
				)
			}
			// API 26-29 (Android 8.0 - 10)
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
			{
				// Only the light-navigation bit is set or cleared and other visibility flags are
				// kept. Below API 26 the bar appearance is left untouched.
				@Suppress("DEPRECATION")
				window.decorView.systemUiVisibility = if (lightNavigationBar) {
					window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
				} else {
					window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
				}
			}
		}

		// A transparent bar lets the content draw behind it
		val isTransparent = (color == Color.TRANSPARENT)
		// Only a fully transparent color lets content draw behind the system bars. Any other color
		// keeps the decor fitting them.
		WindowCompat.setDecorFitsSystemWindows(window, !isTransparent)

		// System bar contrast enforcement (API 29+)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// The system may otherwise draw a contrast scrim over a transparent bar, so
			// enforcement is turned off only in that case.
			window.isNavigationBarContrastEnforced = !isTransparent
		}

		// Apply to window
		window.navigationBarColor = color
	}


	/**
	 * Determines if the device is using button-based navigation.
	 *
	 * @return `true` if two- or three-button navigation is in use, `false` otherwise.
	 */
	fun Context.isButtonNavigation(): Boolean
	{
		// Resolve the current navigation mode
		return when (getNavigationMode()) {
			// UNKNOWN counts as not button navigation, so it takes the insets path.
			NavigationMode.BUTTONS_2, NavigationMode.BUTTONS_3 -> true
			NavigationMode.GESTURE, NavigationMode.UNKNOWN -> false
		}
	}

	/**
	 * Represents the current navigation mode of the device.
	 */
	private enum class NavigationMode {
		BUTTONS_3,
		BUTTONS_2,
		GESTURE,
		UNKNOWN
	}

	/**
	 * Resolves the current [NavigationMode] using both resource IDs and system settings.
	 *
	 * @return The current [NavigationMode].
	 */
	private fun Context.getNavigationMode(): NavigationMode
	{
		// Step 1: Try to read mode from a system resource (int)
		val resourceId = resources.getIdentifier("config_navBarInteractionMode", "integer", "android")
		// An ID of 0 means the resource is absent. Only then is the setting read. Values other
		// than 0, 1 and 2 give UNKNOWN.
		if (resourceId > 0) {
			return when (resources.getInteger(resourceId)) {
				0 -> NavigationMode.BUTTONS_3
				1 -> NavigationMode.BUTTONS_2
				2 -> NavigationMode.GESTURE
				else -> NavigationMode.UNKNOWN
			}
		}

		// Step 2: Try to read mode from system settings, falling back to 0 on failure
		val mode = try {
			Settings.Secure.getInt(contentResolver, "navigation_mode", 0)
		} catch (e: Exception) {
			0
		}
		// Unlike step 1, unmatched values, including a missing setting, map to BUTTONS_3.
		return when (mode) {
			1 -> NavigationMode.BUTTONS_2
			2 -> NavigationMode.GESTURE
			else -> NavigationMode.BUTTONS_3
		}
	}

	// Returns pixels. With button navigation it uses the system navigation_bar_height dimen, or 0
	// if that dimen is missing. Otherwise it uses the bottom navigation-bar inset, with 32 when
	// that inset is 0 and 0 when there are no root insets.
	fun DraggableBottomDialog.getNavigationBarHeight(): Int {
		val context = this.context
		return if(context.isButtonNavigation()) {
			val resources = this.resources
			val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
			if (resourceId > 0) {
				resources.getDimensionPixelSize(resourceId)
			} else 0
		} else {
			ViewCompat.getRootWindowInsets(this)?.let { insets ->
				val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
				if (bottomInset == 0) {
					32
				} else {
					bottomInset
				}
			} ?: 0
		}
	}
}
