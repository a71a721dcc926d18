package dialog
import Eb.R
import Eb.a0
import Hb.Q_2
import Hb.v
import app.appselection.AppSelectionFragment
import app.dialogs.QuickInputDialog
import app.dialogs.EditDeviceDetailsDialog
import app.dialogs.NicknameCheckCoroutine
import app.details.BottomDeviceDetailsDialogView
import app.details.Component
import app.listeners.setEnabledWithAlpha
import ui.binding.EditDeviceBinding
import ui.binding.BottomInputBinding
import com.bravovik.remotefortcl.form.FormActivity
import androidx.appcompat.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import handlers.ClickHandler

// DialogTextWatcher's branches for screens that are not built yet (bottom input, device details,
// form, app search): onTextChanged as the code has it, and afterTextChanged's kinds 0 and 2.

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {}
            1 -> {}
            2 -> {}
            // Fires on every text change, including deletions.
            3 -> (target as ClickHandler).perform()
            else -> {
                if (count != 0 || text != "") {
                    val fragment = target as AppSelectionFragment
                    val adapter = fragment.allAppsAdapter
                    // The list is cleared and redrawn before refilling, so an empty match shows no
                    // items.
                    adapter.items.clear()
                    adapter.notifyDataSetChanged()
                    val lower = text.toString().lowercase()
                    // An empty query restores the full list through refreshAdapter instead of
                    // filtering.
                    if (lower == "") {
                        fragment.refreshAdapter(true)
                    } else {
                        // Both sides are lowercased, so the match is case-insensitive.
                        val filtered = fragment.allAppsAdapter.selectedItems.filter {
                            it.name.lowercase().R(lower, false)
                        }
                        adapter.items.addAll(filtered)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }


            0 -> {
                val dialog = target as BottomInputDialog
                (dialog.binding as BottomInputBinding).submitBtn.setEnabledWithAlpha(
                    e == null || e.toString() == "",
                )
            }

