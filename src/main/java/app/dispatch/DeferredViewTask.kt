package app.dispatch

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * A step run on a view after a delay; kind 8 gives a text field the focus and brings the soft
 * keyboard up for it.
 */
class DeferredViewTask(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            8 -> {
                view.requestFocus()
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }
}
