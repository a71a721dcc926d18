/*
 * Turns a tap on one of the input dialog's buttons into its outcome, using the dialog's submitted
 * flag so that only the first of submit or cancel counts.
 */
package dialog

import app.listeners.setEnabledWithAlpha
import ui.binding.BottomInputBinding
import android.view.View

// kind 0 handles the submit button, any other value the cancel button
internal class DialogClickAction(
    private val dialog: BottomInputDialog,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            // Goes through confirmSubmit, so dismiss and the positive callback run at most once;
            // the text is read after dismiss.
            0 -> dialog.confirmSubmit {
                dialog.dismiss()
                dialog.userOnPositiveBtnClick?.invoke(
                    dialog,
                    (dialog.binding as BottomInputBinding).inputET.text.toString(),
                )
            }
            else -> {
                // Repeats confirmSubmit's locking inline, but here the negative callback runs
                // before dismiss.
                if (dialog.submitted) return
                dialog.submitted = true
                val b = dialog.binding as BottomInputBinding
                b.submitBtn.setEnabledWithAlpha(true)
                b.cancelBtn.setEnabledWithAlpha(true)
                b.inputET.isEnabled = false
                dialog.userOnNegativeBtnClick?.invoke(dialog)
                dialog.dismiss()
            }
        }
    }
}
