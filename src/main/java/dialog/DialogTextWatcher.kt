package dialog

import app.dialogs.QuickInputDialog
import android.text.Editable
import android.text.TextWatcher

// kind selects which screen's input this watcher serves
class DialogTextWatcher(
    private val target: Any,
    private val kind: Int,
) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    // The other kinds' onTextChanged branches are in DialogTextWatcher.rest.kt: their screens are
    // not built yet. Kind 1 (the keyboard dialog) does nothing here.
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(e: Editable?) {
        when (kind) {
            // Kinds 0 and 2 are in DialogTextWatcher.rest.kt: their screens are not built yet.
            1 -> {
                val dialog = target as QuickInputDialog
                val newText = e.toString()
                // A length that does not grow, including a same-length replacement, is reported as
                // a delete with the whole new text.
                if (dialog.inputText.length >= newText.length) {
                    dialog.inputText = newText
                    dialog.userOnDeleteClick?.invoke(dialog, newText)
                } else {
                    val newCharacter = newText.last().toString()
                    // A newline insertion is dropped without updating inputText, so the next
                    // comparison still uses the older text.
                    if (newCharacter != "\n") {
                        dialog.inputText = newText
                        dialog.userOnTextChange?.invoke(dialog, newCharacter, newText)
                    }
                }
            }
        }
    }
}
