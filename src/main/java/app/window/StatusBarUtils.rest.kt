package app.window
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.base.BaseActivity
import com.bravovik.remotefortcl.R

// A member of object StatusBarUtils whose InsetsPaddingListener is not built yet.

	/**
	 * Applies system status bar insets to the root content view of the activity.
	 *
	 * This ensures that your views are properly padded to avoid being hidden
	 * behind the system UI like the status bar in edge-to-edge layouts.
	 */
	fun BaseActivity.applyStatusBarInsets() {
		// Locate the root view where content is placed
		val rootView = findViewById<View>(android.R.id.content)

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
