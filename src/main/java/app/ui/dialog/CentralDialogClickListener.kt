/*
 * Serves as the View click callback for CentralChoiceDialogView. The constant passed at
 * construction picks which of the dialog's user callbacks runs, and the dialog is dismissed
 * afterwards.
 */
package app.ui.dialog

import android.view.View

internal class CentralDialogClickListener(
    private val dialog: CentralChoiceDialogView,
    private val clickEvent: Int
) : (View) -> Unit {
    override fun invoke(v: View) {
        when (clickEvent) {
            BTN_POSITIVE -> dialog.apply {
                userOnPositiveBtnClick?.invoke(this)
                dismiss()
            }
            BTN_NEGATIVE -> dialog.apply {
                userOnNegativeBtnClick?.invoke(this)
                dismiss()
            }
            CLOSE_ICON -> dialog.apply {
                userOnCloseIconClick?.invoke(this)
                dismiss()
            }
        }
    }

    /**
     * invoke compares against these values only, so any other clickEvent makes a click do nothing.
     */
    companion object {
        const val BTN_POSITIVE = 0
        const val BTN_NEGATIVE = 2
        const val CLOSE_ICON = 1
    }
}
