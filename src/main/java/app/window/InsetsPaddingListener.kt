package app.window

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Custom [WindowInsetsCompat] listener that adds extra padding to the top of the view.
 *
 * @param extraTopPadding The additional padding (in pixels) added to the top of the view,
 *                        beyond the system's status/navigation bar insets.
 */
class InsetsPaddingListener(val extraTopPadding: Int) : OnApplyWindowInsetsListener
{
	// Top padding is the status/navigation top inset plus extraTopPadding. Left and right are kept
	// and bottom becomes 0. Returning CONSUMED means children receive no insets.
	override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat
	{
		val systemBars = insets.getInsets(
			WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars()
		)

		view.setPadding(
			view.paddingLeft,
			systemBars.top + extraTopPadding,
			view.paddingRight,
			// Bottom padding is cleared
			0
		)

		return WindowInsetsCompat.CONSUMED
	}
}
