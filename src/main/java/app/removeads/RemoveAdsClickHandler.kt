/*
 * Acts as a click listener for the remove-ads screen, with its role picked by kind. Kind 0 counts
 * clicks on the activity. On every eighth click it raises a counter kept in a view tag, toasts a
 * growing laugh and plays effects at set milestones. Every other kind acts on the screen's status,
 * which means buying, restoring purchases, or leaving and closing the screen.
 */
package app.removeads

import android.view.View
import android.widget.Toast
import animations.playButtonEffect
import com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView
import effects.runTimedEffect
import androidx.lifecycle.lifecycleScope
import com.bravovik.remotefortcl.removeads.RemoveAdsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.ScreenNavigator

class RemoveAdsClickHandler(
    val activity: RemoveAdsActivity,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Any argument that is not a View throws ClassCastException.
        p1 as View
        when (kind) {
            0 -> activity.apply {
                // Every eighth click bumps the counter kept in the view's tag
                if (++clickCount % 8 == 0) {
                    // The tag's string form must parse as an Int, or toInt throws; e.g. a tag of 2
                    // becomes 3.
                    val timesClicked = binding.counterView.tag.toString().toInt() + 1
                    binding.counterView.tag = timesClicked
                    // E.g. a count of 3 gives "hahaha"; counts above 10 that are not milestones
                    // also get a trailing "!".
                    var message = "ha".repeat(timesClicked)
                    when (timesClicked) {
                        15 -> runTimedEffect(binding.counterView, 12000L)
                        // If shrinkingView is null the handler returns here, so that click shows
                        // no toast.
                        20 -> binding.shrinkingView?.animate()?.scaleX(0.5f)?.scaleY(0.5f)
                            ?.setDuration(250)?.start() ?: return Unit
                        25 -> binding.firstExpandingView.animate()?.scaleX(8f)?.scaleY(8f)?.setDuration(250)?.start()
                        50 -> binding.secondExpandingView.animate()?.scaleX(8f)?.scaleY(8f)?.setDuration(250)?.start()
                        80 -> (binding.actionButton as AppButtonView?)?.let { playButtonEffect(it) }
                        else -> {
                            if (timesClicked > 10) {
                                message += "!"
                            }
                        }
                    }
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
                }
            }

            else -> activity.apply {
                // Ordinal 0 buys, 1 restores, and 2 or 3 leave the screen; any other ordinal
                // throws.
                when (status.ordinal) {
                    0 -> {
                        // purchase suspends, so it runs in the activity's lifecycle scope, which
                        // cancels it if the activity is destroyed.
                        lifecycleScope.launch(Dispatchers.Main) {
                            ProductPurchaser(activity).purchase()
                        }
                    }

                    1 -> restorePurchases()

                    2, 3 -> {
                        ScreenNavigator.getInstance().leave(activity)
                        ScreenNavigator.getInstance().close(activity)
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
        return Unit
    }
}
