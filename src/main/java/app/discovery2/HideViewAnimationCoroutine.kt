/*
 * If view k is visible, cancels connectJob and fades k out over 500 ms after a 500 ms delay, then
 * runs onFarActionsHideAnimationFinished.
 */
package app.discovery2

import android.view.View
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

suspend fun DiscoveryActivity.hideViewAnimation() {
    if (binding.k.visibility == View.VISIBLE) {
        connectJob?.cancel()
        binding.k.animate()
            .alpha(0f)
            .setStartDelay(500)
            .setDuration(500)
            .withEndAction(onFarActionsHideAnimationFinished)
            .run { start() }
    }
}
