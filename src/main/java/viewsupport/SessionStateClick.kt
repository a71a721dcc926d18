package viewsupport

import android.content.Intent
import android.view.View
import app.discovery2.DiscoveryDeferredAction
import app.session.SessionState
import com.bravovik.remotefortcl.viewsused.SessionStateContainerView

/**
 * Taps of the session-state row in the settings: kind 0 is a tap on one of the two mode buttons,
 * whose tag is the SessionState it stands for; kind 1 opens the learn-more screen. Kind 0 hands
 * the state to DiscoveryDeferredAction case 3, which stores it and opens the screen the settings
 * came from in the new mode.
 */
class SessionStateClick(private val container: SessionStateContainerView, private val kind: Int) : (View) -> Unit {
    override fun invoke(v: View) {
        when (kind) {
            0 -> DiscoveryDeferredAction(3, container, v.tag as SessionState).invoke()
            1 -> {
                // Started by name, so the intent is right before the screen is in the build.
                val intent = Intent().setClassName(container.context, "com.bravovik.remotefortcl.learnmore.LearnMoreActivityNew")
                container.context.startActivity(intent)
            }
        }
    }
}
