// The branches of SettingsClickListener.kt whose screens or helpers are not in the build yet; this file
// stays out of the build (see README.md) until they are.
package app.settings
import android.content.Intent
import android.view.View
import androidx.viewbinding.ViewBinding
import ui.binding.AboutSectionBinding
import ui.binding.SupportSectionBinding
import com.bravovik.remotefortcl.help.HelpSelectionActivity
import common.AppContext
import keys.SettingsKeys
import app.listeners.ValueProvider
import utils.DelayUtils

// from line 43:
            else -> {
                // Saving false keeps the about badge hidden on later screens. The view is updated
                // right after.
                AppContext.prefs().putBoolean(SettingsKeys.badgeKey, false)
                (binding as AboutSectionBinding).badgeItem.showBadge(false)
                holder.activity?.also { activity ->
                    DelayUtils.open(activity, true, ValueProvider(2))
                }

            }
