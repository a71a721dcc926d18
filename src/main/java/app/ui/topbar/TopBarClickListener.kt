package app.ui.topbar

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.help.launchHelp
import com.bumptech.glide.c_2
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.settings.SettingsActivity
import com.bravovik.remotefortcl.topbar.TopBarView
import kotlinx.coroutines.launch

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
                activity?.launchHelp(null)
            }

            2 -> {
                val current = topBarView.callback?.activity
                val activity = current as? SmartPelreLixActivity
                // launchEdit suspends, so it runs in the activity's lifecycle scope and is
                // cancelled with it.
                activity?.let { it.lifecycleScope.launch { it.launchEdit() } }
            }

            else -> {
                // Nothing happens unless the pending action has an owner with a binding.
                topBarView.pendingAction?.owner?.let {
                    it.binding?.let { binding ->
                        val topStrip = binding.topStrip
                        it.presenter.showTopStrip(topStrip)
                    }
                }
            }
        }
    }
}
