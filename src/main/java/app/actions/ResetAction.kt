package app.actions

import app.dialog2.OverlayDialog
import ads2.PelreLixBaseActivity
import ads2.showFragmentFor
import category.AppCategory

/**
 * A deferred action handed on as a callback (a dialog's dismiss handler, an animation's end); the
 * kind selects what it does with its owner. Other screens name further kinds of this action; they
 * join it as those screens come into the build.
 */
class ResetAction(private val owner: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // A dragged-down dialog has slid out of sight: it is taken away without another animation.
            6 -> (owner as OverlayDialog).dismiss(false)
            // The language picker closed: the settings row shows the language now stored.
            12 -> (owner as () -> Any?).invoke()
            // "Select TV" in the IR container's dialog: the external-TV panel opens, to pick the TV.
            24 -> (owner as PelreLixBaseActivity).showFragmentFor(AppCategory.EXTERNAL_TV)
        }
    }
}
