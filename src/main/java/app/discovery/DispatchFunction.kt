package app.discovery

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.savedstate.serialization.SavedStateConfig_androidKt
import androidx.work.impl.utils.PreferenceUtils
import bindings.NotificationDialogBinding
import dialogs.AppDialog
import java.util.Locale
import overlay.OverlayChildFilter
import prefs.PrefsManager
import status.OperationState
import status.StateTracker

class DispatchFunction(val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as String).lowercase().replaceFirstChar { it.uppercase() }
        1 -> Unit
        2 -> (p1 as Sequence<*>).iterator()
        3 -> p1
        4 -> p1 == null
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
        10 -> (p1 as View).tag == 89215
        11 -> ((p1 as View) as? ViewGroup)?.children?.filter(OverlayChildFilter.INSTANCE) ?: emptySequence()
        12 -> (p1 as View).tag == 89215
        13 -> SavedStateConfig_androidKt.a(p1 as List<*>?)
        14 -> PreferenceUtils.a(p1 as Long?)
        15 -> {
            if (((p1 as AppDialog).binding as NotificationDialogBinding).checkBox.isChecked) {
                PrefsManager.getInstance().putBoolean("tcl_notification_gtv_quick_start", true)
            }
            Unit
        }
        16 -> Unit
        17 -> {
            PrefsManager.getInstance().putBoolean("ir_input_search_animation_seen", true)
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
            (p1 as StateTracker?)?.setState(OperationState.FAILED)
            Unit
        }
        else -> Unit
    }
}
