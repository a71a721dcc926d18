/*
 * Routes a click on the missing-permission dialog by kind (0 negative button, 1 close icon, any
 * other value positive button) to the matching optional user callback, passing the dialog, and
 * then dismisses it.
 */
package app.ui.dialogs

import android.view.View

class ViewClickHandler(val owner: MissingPermissionDialog, val kind: Int) : (View) -> Unit {
    override fun invoke(v: View) {
        when (kind) {
            0 -> {
                owner.userOnNegativeBtnClick?.invoke(owner)
                owner.dismiss()
            }
            1 -> {
                owner.userOnCloseIconClick?.invoke(owner)
                owner.dismiss()
            }
            else -> {
                owner.userOnPositiveBtnClick?.invoke(owner)
                owner.dismiss()
            }
        }
    }
}
