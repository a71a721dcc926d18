// The branches of SettingsItemClickListener.kt whose screens or helpers are not in the build yet; this file
// stays out of the build (see README.md) until they are.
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
import picker.PickerItem
import reset.ResetAction
import selection.LanguageSelectAction
import settingsitems.ItemTextAction

// from line 39:
            RESTART_CLICK -> {
                holder.activity?.apply {
                    // The dialog coroutine is bound to the activity's lifecycle and is cancelled
                    // when the activity is destroyed.
                    lifecycleScope.launch {
                        ShowSettingsDialog(this@apply).invoke()
                    }
                }
            }
// from line 74:
            BECOME_PAID_APP_CLICK + 1 -> {
                // Only text rows open the language picker; other views are ignored.
                if (v is SettingsListItemText) {
                    holder.activity?.apply {
                        val textAction = ItemTextAction(1, this, v)
                        val items = ArrayList<PickerItem>()
                        // Each language becomes one picker item, with its code as the id and its
                        // name as the label.
                        for (language in LocaleProvider.languages(this)) {
                            items.add(PickerItem(language.code, language.name))
                        }
                        val dialog = com.bumptech.glide.e.c(
                            this, R.string.select_language, items, LanguageSelectAction(this, 3)
                        )
                        // The dismiss handler is set before the dialog is pushed, so it is in
                        // place whenever the dialog closes.
                        dialog.dialogDidDismissed = ResetAction(textAction, 12)
                        dialog.pushWithOptions()
                    }
                }
            }
// from line 96:
            BECOME_PAID_APP_CLICK + 2 -> {
                holder.activity?.apply { Assertions.open(this, null) }
            }
