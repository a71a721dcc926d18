package bindings

import android.view.View
import com.google.android.material.textview.MaterialTextView

/**
 * The views of the "if you need help" line that IfYouNeedHelpView looks up itself. The third
 * argument is the kind the view passes (0); nothing reads it.
 */
class IfYouNeedHelpBinding(
    val root: View,
    val ifYouNeedHelpText: MaterialTextView,
    val kind: Int,
)
