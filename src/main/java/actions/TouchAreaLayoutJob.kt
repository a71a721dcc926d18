/*
 * Picks the touch-area background from its aspect ratio and the dark-mode setting, then fades the
 * area out with a task carrying that drawable.
 */
package actions

import app.ui.styledtext.ThemeState
import app.util4.fadeOut
import app.youtube.tasks.DispatchTask
import com.bravovik.remotefortcl.R
import ui.binding.RemoteBinding

class TouchAreaLayoutJob(
    private val layout: RemoteBinding,
    private val viewModel: TouchPadFragment,
) {
    suspend fun run() {
        val touchArea = layout.touchArea
        // For example, 720 by 1000 gives 0.72, which is above 0.65, so a square drawable is used;
        // 600 by 1000 gives 0.6, so a portrait one. A zero height yields Infinity (square), or NaN
        // if both are zero (portrait).
        val ratio = touchArea.measuredWidth.toFloat() / touchArea.height.toFloat()
        val drawable =
            if (ratio > 0.65) {
                if (ThemeState.isDarkMode()) {
                    R.drawable.touch_area_phone_square_night
                } else {
                    R.drawable.touch_area_phone_square_day
                }
            } else {
                if (ThemeState.isDarkMode()) {
                    R.drawable.touch_area_phone_portrait_night
                } else {
                    R.drawable.touch_area_phone_portrait_day
                }
            }
        fadeOut(touchArea, 300, DispatchTask(drawable, layout, viewModel, 16))
    }
}
