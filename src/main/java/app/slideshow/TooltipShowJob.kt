package app.slideshow

import app.balloon.TooltipBuilderResult
import kotlinx.coroutines.delay

class TooltipShowJob(
    private val balloon: TooltipBuilderResult,
    private val bar: android.widget.SeekBar,
    private val position: Int,
) {
    /**
     * Each 100 ms step lets the popup settle: first it is moved into place, then made visible.
     */
    suspend fun run() {
        // Add delay before moving the balloon into place
        delay(100)
        balloon.update(
            bar, position
        )

        // Add delay before making it visible
        delay(100)
        balloon.binding.card.alpha = 1f
    }
}
