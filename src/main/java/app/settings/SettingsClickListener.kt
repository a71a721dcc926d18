/*
 * Handles taps on two settings sections, chosen by actionType. Action 0 treats the binding as the
 * support section, hides the help badge and opens HelpSelectionActivity with the adapter's current
 * connection flag. Any other value treats the binding as the about section, clears the
 * latest-updates preference and badge, and calls DelayUtils.open.
 */
package app.settings

import android.content.Intent
import android.view.View
import com.bravovik.remotefortcl.help.HelpSelectionActivity
import androidx.viewbinding.ViewBinding
import com.bravovik.remotefortcl.databinding.AboutSectionBinding
import com.bravovik.remotefortcl.databinding.SupportSectionBinding
import common.AppContext
import prefs.PrefKeys
import utils.DelayUtils

class SettingsClickListener(
    private val binding: ViewBinding,
    private val holder: SettingsAdapter,
    private val actionType: Int
) : View.OnClickListener {

    companion object {
        private const val ACTION_SUB = 0
    }

    override fun onClick(v: View) {
        when (actionType) {
            // actionType must match the binding's type: a support binding paired with a nonzero
            // action, or an about binding paired with 0, throws ClassCastException on the cast.
            ACTION_SUB -> { // help
                (binding as SupportSectionBinding).helpCenterOption.showBadge(false)
                // When the holder has no activity nothing opens, but the badge is already hidden
                // by then.
                holder.activity?.apply {
                    val isDeviceConnected = listAdapter.deviceConnected
                    val i = Intent(this, HelpSelectionActivity::class.java).apply {
                        putExtra("is_device_connected", isDeviceConnected)
                    }
                    startActivity(i)
                }

            }
            else -> {
                // The flag is cleared in preferences as well as on the view, so it stays false
                // after the badge is hidden.
                AppContext.prefs().putBoolean(PrefKeys.latestUpdatesKey, false)
                (binding as AboutSectionBinding).latestUpdatesOption.showBadge(false)
                holder.activity?.also { activity ->
                    // The code hands ValueProvider(2), its shared lambda class's empty callback;
                    // that class's other kinds need classes not in the tree, so the empty lambda
                    // stands here.
                    DelayUtils.open(activity, true) { }
                }

            }
        }
    }
}
