/*
 * Dispatches taps on settings rows by the actionType fixed at construction. 0 opens
 * RemoveAdsActivity, 1 launches ShowSettingsDialog, 2 opens a store page, 3 shows a language list,
 * 4 calls Assertions.open and 5 opens FormActivity. Any other value toggles the row's switch and
 * stores its state. Every branch except the switch toggle does nothing when the holder has no
 * activity.
 */
package app.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.addtomodulesssss.views.iOSSwitchView
import com.bravovik.remotefortcl.form.FormActivity
import com.bravovik.remotefortcl.removeads.RemoveAdsActivity
import com.bravovik.remotefortcl.viewsused.settings.SettingsListItemText
import common.AppContext
import helpers.Assertions
import kotlinx.coroutines.launch
import locale.LocaleProvider
import app.items.PickerItem
import app.actions.ResetAction
import app.belnolor.ActionDispatcher as LanguageSelectAction
import app.discovery2.DiscoveryDeferredAction as ItemTextAction

class SettingsItemClickListener(
    private val holder: SettingsAdapter,
    private val actionType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (actionType) {
            ADS_CLICK -> {
                holder.activity?.also {
                    it.startActivity(Intent(it, RemoveAdsActivity::class.java))
                }
            }

            RESTART_CLICK -> {
                holder.activity?.apply {
                    // The coroutine runs in the activity's lifecycle scope, so it is cancelled if
                    // the activity is destroyed.
                    lifecycleScope.launch {
                        ShowSettingsDialog(this@apply).invoke()
                    }
                }
            }

            BECOME_PAID_APP_CLICK -> {
                holder.activity?.apply {
                    // The market: scheme needs a store app to handle it. Without one,
                    // startActivity throws ActivityNotFoundException, and the catch opens the same
                    // page over https instead.
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://play.google.com/store/apps/dev?id=" + "YOUR_DEVELOPER_ID")
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "https://play.google.com/store/apps/dev?id="
                                            + "YOUR_DEVELOPER_ID"
                                )
                            )
                        )
                    }
                }
            }

            // The cases past 2 are written as offsets from BECOME_PAID_APP_CLICK, so they match 3,
            // 4 and 5. Changing that constant shifts all three.
            BECOME_PAID_APP_CLICK + 1 -> {
                // Only a text row is handled here; a tap from any other view does nothing.
                if (v is SettingsListItemText) {
                    holder.activity?.apply {
                        val textAction = ItemTextAction(1, this, v)
                        val items = ArrayList<PickerItem>()
                        for (language in LocaleProvider.languages(this)) {
                            items.add(PickerItem(language.code, language.name))
                        }
                        val dialog = com.bumptech.glide.e.c(
                            this, R.string.select_language, items, LanguageSelectAction(this, 3)
                        )
                        // The dismiss handler is attached before push, so it is in place before
                        // the dialog can be shown or closed.
                        dialog.dialogDidDismissed = ResetAction(textAction, 12)
                        dialog.push()
                    }
                }
            }

            BECOME_PAID_APP_CLICK + 2 -> {
                holder.activity?.apply { Assertions.open(this, null) }
            }

            BECOME_PAID_APP_CLICK + 3 -> {
                holder.activity?.also {
                    it.startActivity(Intent(it, FormActivity::class.java))
                }
            }

            else -> {
                // The !! makes a row without a switchView fail with NullPointerException rather
                // than be skipped.
                val switchView = v.findViewById<iOSSwitchView>(R.id.switchView)!!
                switchView.animateChecked(!switchView.checked)
                val checked = switchView.checked
                // the switch's tag holds the preference key its state is stored under
                if (holder.activity != null) {
                    // The cast throws if the tag is not a String.
                    val key = switchView.tag as String
                    AppContext.prefs().putBoolean(key, checked)
                }
            }
        }
    }

    companion object {
        private const val ADS_CLICK = 0
        private const val RESTART_CLICK = 1
        private const val BECOME_PAID_APP_CLICK = 2
    }
}
