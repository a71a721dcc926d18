// The members of DialogFactory.kt whose dependencies are not in the build yet; this file stays
// out of the build (see README.md) until they are. They belong in object DialogFactory.
package ui.dialog

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.dialog.CentralInfoView
import app.ui.dialog.CentralChoiceDialogView
import app.ui.dialog.CentralProgressDialogView
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import styling.setTextWithStyle

object DialogFactory {
    /**
     * textRes may be null and is passed to setTextWithStyle as it is; f is always hidden.
     */
    fun createSimpleDialog(
        context: Context,
        @StringRes textRes: Int?
    ): CentralProgressDialogView {
        val dialog = CentralProgressDialogView(context)

        dialog.binding.let {
            it.g.setTextWithStyle(textRes,
                textColor = ContextCompat.getColor(context, R.color.colorBlackLightPurple)
            )
            it.f.visibility = View.GONE
        }

        return dialog
    }
}
