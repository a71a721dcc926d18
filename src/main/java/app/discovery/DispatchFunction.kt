/*
 * Holds one of several small one-argument behaviours, picked by the integer kind fixed at
 * construction. These include capitalising strings, checking for null or a view tag, making a
 * sequence iterator, setting a preference flag, updating a status and throwing. Any kind with no
 * branch of its own returns Unit.
 */
package app.discovery

import android.view.View
import common.AppContext
import dialog.ReconnectDialog as StateTracker
import dialog.ReconnectStatus as OperationState
import java.util.Locale

// Kinds 11 and 13 to 15 are in DispatchFunction.rest.kt: their classes are not built yet.
class DispatchFunction(val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        // Lowercases everything, then uppercases the first character in the default locale, e.g.
        // "hELLO" becomes "Hello".
        0 -> (p1 as String).lowercase().replaceFirstChar { it.uppercase() }
        1 -> Unit
        2 -> (p1 as Sequence<*>).iterator()
        3 -> p1
        4 -> p1 == null
        // Unlike kind 0, the first character is titlecased with Locale.ROOT, e.g. "dIGITAL"
        // becomes "Digital".
        5 -> Unit
        6 -> throw RuntimeException("App closed cause no signin!")
        7 -> {
            println("Current doin' nothin'!")
            Unit
        }
        8 -> Unit
        9 -> {
            println("done!")
            Unit
        }
        // Compared with equals, so only an Int tag of that value matches; a String tag "89215"
        // gives false.
        10 -> (p1 as View).tag == 89215
        12 -> (p1 as View).tag == 89215
        16 -> Unit
        17 -> {
            AppContext.prefs().putBoolean("ir_input_search_animation_seen", true)
            Unit
        }
        18 -> {
            println("Current doin' nothin'!")
            Unit
        }
        19 -> (p1 as String).lowercase().replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
        }
        20 -> {
            (p1 as StateTracker?)?.setStatus(OperationState.FAILED)
            Unit
        }
        else -> Unit
    }
}
