/*
 * Smooth scroller that snaps the target to the start on both axes. Its speed is millisPerInch
 * divided by screen density, so 100 ms per inch at 400 dpi gives 0.25 ms per pixel.
 */
package app.zenveza

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import com.bravovik.remotefortcl.zenveza.implementer.list.ZenveZaLayoutManager

class RemoteSmoothScroller(private val manager: ZenveZaLayoutManager,
                           context: Context) : LinearSmoothScroller(context) {

	override fun getVerticalSnapPreference() = SNAP_TO_START

	override fun getHorizontalSnapPreference() = SNAP_TO_START

	override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) =
			manager.millisPerInch / displayMetrics.densityDpi

}
