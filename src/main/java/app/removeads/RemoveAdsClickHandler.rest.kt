// The branches of RemoveAdsClickHandler.kt whose screens or helpers are not in the build yet; this file
// stays out of the build (see README.md) until they are.
package app.removeads
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import animations.playButtonEffect
import com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView
import com.bravovik.remotefortcl.removeads.RemoveAdsActivity
import effects.runTimedEffect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.ScreenNavigator

// from line 21:
            0 -> activity.apply {
                // Every eighth click bumps the counter kept in the view's tag
                if (++clickCount % 8 == 0) {
                    val timesClicked = binding.counterView.tag.toString().toInt() + 1
                    binding.counterView.tag = timesClicked
                    var message = "ha".repeat(timesClicked)
                    when (timesClicked) {
                        15 -> runTimedEffect(binding.counterView, 12000L)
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
