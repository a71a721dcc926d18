package app.listeners

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the keyboard that a field inside the view may have opened. */
fun hideSoftInput(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}
