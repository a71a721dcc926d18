package app.ui.topbar

import android.content.Intent
import android.view.View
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

            // Kind 2 (the edit button, launchEdit) and the last branch (the strip's edit mode through
            // CompositeHelper) are in TopBarClickListener.rest.kt: they are not built yet.
            else -> Unit
        }
    }
}
