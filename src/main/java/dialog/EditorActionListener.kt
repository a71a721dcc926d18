package dialog

import android.view.KeyEvent
import android.widget.TextView
import app.dialogs.QuickInputDialog

/**
 * The keyboard's action key (done, search, go, ...) in a dialog's text field; kind selects the
 * dialog. Kind 1 is the keyboard dialog, which hands the action to its user callback.
 */
class EditorActionListener(private val target: Any, private val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (kind) {
            1 -> {
                val dialog = target as QuickInputDialog
                dialog.userOnImeActionClick?.invoke(dialog, actionId)
                return true
            }
        }
        return false
    }
}
