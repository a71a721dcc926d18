package dialog

import android.view.View
import app.listeners.hideSoftInput

/**
 * Focus changes of a dialog's text field; kind selects the dialog. Kind 0 is the bottom input
 * dialog: the keyboard goes away with the field's focus.
 */
class FocusChangeListener(private val target: Any, private val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (kind) {
            0 -> if (!hasFocus) v.hideSoftInput()
        }
    }
}
