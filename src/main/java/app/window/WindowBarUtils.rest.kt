// The members of WindowBarUtils.kt whose dependencies are not in the build yet; this file stays
// out of the build (see README.md) until they are. They belong in object WindowBarUtils.
package app.window

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.overlay.DraggableBottomDialog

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
