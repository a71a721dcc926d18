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
     * Builds a choice dialog and returns it; hidden sections stay GONE and null listeners are
     * passed on as they are.
     */
    fun showInfoDialog(
        context: Context,
        @StringRes titleRes: Int? = null,
        titleText: String? = null,
        @StringRes subtitleRes: Int? = null,
        positiveClickListener: (() -> Unit)? = null,
        @StringRes messageRes: Int,
        negativeClickListener: (() -> Unit)? = null,
        @StringRes buttonTextRes: Int,
        @DrawableRes iconRes: Int,
        @StringRes bottomIconRes: Int? = null,
    ): CentralChoiceDialogView {

        // Build the dialog
        val dlg = CentralChoiceDialogView(context)

        dlg.binding.let { b ->

            // Title
            if(titleRes != null) {
                // titleRes wins over titleText, and only titleText gets the explicit colour; with
                // neither, the title is hidden.
                b.i.setTextWithStyle(titleRes)
                b.i.visibility = View.VISIBLE
            }else if(titleText != null) {
                b.i.setTextWithStyle(text = titleText, textColor = ContextCompat.getColor(context, R.color.colorBlackLightPurple))
                b.i.visibility = View.VISIBLE
            }else {
                b.i.visibility = View.GONE
            }

            // Middle Subtitle
            if(subtitleRes == null) {
                // A null subtitleRes hides h.
                b.h.visibility = View.GONE
            } else {
                b.h.visibility = View.VISIBLE
                b.h.setTextWithStyle(subtitleRes, textColor = ContextCompat.getColor(context, R.color.colorBlackLightPurple))
            }

            // Main Icon
            Glide.with(context).load(iconRes).into(b.f)

            // Bottom text (optional)
            if(bottomIconRes != null) {
                // The text goes into b, but visibility is switched on c.
                b.b.setTextWithStyle(bottomIconRes, textColor = ContextCompat.getColor(context, R.color.colorBlackLightPurple))
                b.c.visibility = View.VISIBLE
            }else {
                b.c.visibility = View.GONE
            }


            b.g.setText(messageRes)
            b.e.setText(buttonTextRes)

        }

        // actions
        dlg.setUserOnNegativeBtnClick(negativeClickListener)
        dlg.setUserOnPositiveBtnClick(positiveClickListener)


        return dlg
    }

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
