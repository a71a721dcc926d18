package app.ui.topbar

import android.content.Intent
import android.view.View
import actions.TouchPadFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.reconnect.openHelpCoroutine
import com.bumptech.glide.c_2
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.settings.SettingsActivity
import com.bravovik.remotefortcl.topbar.TopBarView

/**
 * The action is chosen by actionType: 0 opens settings, 1 help, 2 edit, and any other value shows
 * the top strip.
 */
class TopBarClickListener(private val topBarView: TopBarView, private val actionType: Int) : ((View) -> Unit) {

    override fun invoke(view: View) {
        when (actionType) {
            // settings
            0 -> {
                // Settings open only when the callback exposes an activity.
                val current = topBarView.callback?.activity
                current?.let {
                    c_2.a(it)
                    val intent = Intent(it, SettingsActivity::class.java)
                    intent.putExtra("sender_tag", 2)
                    it.startActivity(intent)
                }
            }

            1 -> {
                val current = topBarView.callback?.activity
                // Help and edit run only under SmartPelreLixActivity; otherwise the click
                // does nothing.
                val activity = current as? SmartPelreLixActivity
                activity?.openHelpCoroutine()
            }

            2 -> {
                val current = topBarView.callback?.activity
                val activity = current as? SmartPelreLixActivity
                // launchEdit runs in the activity's lifecycle scope and is cancelled with it.
                activity?.let { it.lifecycleScope.launch { it.launchEdit() } }
            }

            else -> {
                // Nothing happens unless the pending action has a touchpad with a binding: the
                // strip being edited leaves edit mode with its slots saved.
                (topBarView.pendingAction?.target as? TouchPadFragment)?.let {
                    it.binding?.let { binding ->
                        val topStrip = binding.topStripView
                        it.topStripCallbacks.showTopStrip(topStrip)
                    }
                }
            }
        }
    }
}
