/*
 * Reacts to typing in text fields on several screens, choosing the screen by kind and casting
 * target to that screen's type, so a mismatched kind and target makes the cast throw.
 * onTextChanged serves the contact form and the app search list. afterTextChanged serves the
 * bottom input dialog, the nickname editor and the quick input dialog. A kind that a callback does
 * not handle does nothing there.
 */
package dialog

import com.bravovik.remotefortcl.form.FormActivity
import app.listeners.setEnabledWithAlpha
import androidx.appcompat.widget.AppCompatEditText
import app.dialogs.QuickInputDialog
import android.text.Editable
import android.text.TextWatcher
import app.details.BottomDeviceDetailsDialogView
import app.details.SmartDeviceResolver
import app.dialogs.EditDeviceDetailsDialog
import app.dialogs.checkNickname
import com.bravovik.remotefortcl.databinding.DialogBottomEditDeviceDetailsGridBinding as EditDeviceBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.appselection.AppSelectionFragment
import ui.binding.BottomInputBinding

// kind selects which screen's input this watcher serves
class DialogTextWatcher(
    private val target: Any,
    private val kind: Int,
) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // Kind 3's onTextChanged branch is in DialogTextWatcher.rest.kt: its screen is not built yet.
    // Kinds 0 to 2 do nothing here; kind 4 is the contact form.
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {}
            1 -> {}
            2 -> {}
            4 -> {
                val activity = target as FormActivity
                val b = activity.binding
                // filled is true only when all three fields hold non-blank text;
                // setEnabledWithAlpha receives its negation.
                val filled = (b.firstFieldET as AppCompatEditText).text?.isNotBlank() == true && (b.secondFieldET as AppCompatEditText).text?.isNotBlank() == true && (b.thirdFieldET as AppCompatEditText).text?.isNotBlank() == true
                b.submitBtn?.setEnabledWithAlpha(!filled)
            }
            // The app list's search field (kind 5) filters the full list by name.
            else -> {
                // Skipped only when count is 0 and text equals "".
                if (count != 0 || text != "") {
                    val fragment = target as AppSelectionFragment
                    val adapter = fragment.allAppsAdapter
                    // The list is emptied and redrawn before either refill.
                    adapter.items.clear()
                    adapter.notifyDataSetChanged()
                    val lower = text.toString().lowercase()
                    if (lower == "") {
                        fragment.refreshAdapter(true)
                    } else {
                        // Both sides are lowercased, so "Ne" keeps an entry named "Phone"; matches
                        // come from selectedItems, not the emptied items list.
                        val filtered = fragment.allAppsAdapter.selectedItems.filter {
                            it.name.lowercase().contains(lower, false)
                        }
                        adapter.items.addAll(filtered)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun afterTextChanged(e: Editable?) {
        when (kind) {
            // The bottom input dialog: submit is usable once something is typed.
            0 -> {
                val dialog = target as BottomInputDialog
                (dialog.binding as BottomInputBinding).submitBtn.setEnabledWithAlpha(
                    e == null || e.toString() == "",
                )
            }
            2 -> {
                val dialog = target as EditDeviceDetailsDialog
                val name = (dialog.binding as EditDeviceBinding).deviceNicknameTv.text.toString()
                // The name comes from the binding, not from e; a null callback, owner, parent or
                // scope ends the check without running it.
                val callback = dialog.callback ?: return
                val parent = (callback as SmartDeviceResolver).owner
                    ?.cBParent as BottomDeviceDetailsDialogView? ?: return
                val scope = parent.scope ?: return
                // checkNickname runs on the IO dispatcher in the parent's scope, after this method
                // has returned.
                scope.launch(Dispatchers.IO) { dialog.checkNickname(name) }
            }
            1 -> {
                val dialog = target as QuickInputDialog
                val newText = e.toString()
                // The field sets its own text again when its input type changes; an unchanged text
                // is no edit, so nothing is sent.
                if (dialog.inputText == newText) return
                // Any text that is not longer counts as a deletion, even a same-length
                // replacement: "ab" to "ac" calls userOnDeleteClick with "ac".
                if (dialog.inputText.length >= newText.length) {
                    dialog.inputText = newText
                    dialog.userOnDeleteClick?.invoke(dialog, newText)
                } else {
                    // Only the last character is reported: "ab" to "abc" sends "c" with "abc", and
                    // a paste giving "abxyz" sends only "z".
                    val newCharacter = newText.last().toString()
                    // A trailing newline is neither stored nor reported, so inputText keeps the
                    // previous text.
                    if (newCharacter != "\n") {
                        dialog.inputText = newText
                        dialog.userOnTextChange?.invoke(dialog, newCharacter, newText)
                    }
                }
            }
        }
    }
}
