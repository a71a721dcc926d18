/*
 * Maps a tap on one of the state changer's three buttons to its user callback, then dismisses the
 * dialog.
 */
package dialog

import app.session.SessionState
import ui.binding.StateChangerBinding
import android.view.View

// kind 0 is the switch button, 1 the learn-more button, any other value the cancel button
internal class StateChangerClickAction(
    private val dialog: StateChangerDialog,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                // The state comes from the tapped view's tag; the cast throws if the tag is null
                // or not a SessionState.
                dialog.userOnSwitchClick?.invoke(dialog, view.tag as SessionState)
                dialog.dismiss()
            }
            1 -> {
                // Learn-more reads the state from switchBtn's tag rather than from its own view.
                dialog.userOnLearnMoreClick?.invoke(
                    dialog,
                    (dialog.binding as StateChangerBinding).switchBtn.tag as SessionState,
                )
                dialog.dismiss()
            }
            else -> {
                dialog.userOnCancelClick?.invoke(dialog)
                dialog.dismiss()
            }
        }
    }
}
