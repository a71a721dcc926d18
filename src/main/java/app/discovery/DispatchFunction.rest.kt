// The branches of DispatchFunction.kt whose classes are not built yet (the overlay child filter,
// library internals of savedstate and work, the quick-start notice dialog); this file stays out of
// the build (see README.md) until they are.
package app.discovery

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.savedstate.serialization.SavedStateConfig_androidKt
import androidx.work.impl.utils.PreferenceUtils
import bindings.NotificationDialogBinding
import dialogs.AppDialog
import overlay.OverlayChildFilter
import prefs.PrefsManager

        11 -> ((p1 as View) as? ViewGroup)?.children?.filter(OverlayChildFilter.INSTANCE) ?: emptySequence()
        13 -> SavedStateConfig_androidKt.a(p1 as List<*>?)
        14 -> PreferenceUtils.a(p1 as Long?)
        15 -> {
            if (((p1 as AppDialog).binding as NotificationDialogBinding).checkBox.isChecked) {
                PrefsManager.getInstance().putBoolean("tcl_notification_gtv_quick_start", true)
            }
            Unit
        }
