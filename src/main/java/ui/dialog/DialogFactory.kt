/*
 * Builds three kinds of central dialog view, a status dialog, a choice dialog and an info dialog
 * with an action button, by casting each view's binding to its generated binding class and filling
 * text, icons, visibility and click callbacks from resource ids. Icons are loaded through Glide,
 * and each function returns the configured view to its caller.
 */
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
import com.bravovik.remotefortcl.databinding.DialogCentralChoiceBinding as CentralChoiceBinding
import com.bravovik.remotefortcl.databinding.DialogCentralInformationBinding as CentralInfoBinding
import com.bravovik.remotefortcl.databinding.DialogCentralProgressBinding as CentralProgressBinding
import styling.setTextWithStyle

object DialogFactory {
    /**
     * textRes may be null and is passed to setTextWithStyle as it is; the subtitle is always hidden.
     */
    fun createSimpleDialog(
        context: Context,
        @StringRes textRes: Int?
    ): CentralProgressDialogView {
        val dialog = CentralProgressDialogView(context)

        (dialog.binding as CentralProgressBinding).let {
            // Status text uses colorBlackLightPurple; the as-cast just above throws
            // ClassCastException if the view's binding is of another type.
            it.statusTv.setTextWithStyle(textRes,
                textColor = ContextCompat.getColor(context, R.color.colorBlackLightPurple)
            )
            it.statusSubtitleTv.visibility = View.GONE
        }

        return dialog
    }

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

        (dlg.binding as CentralChoiceBinding).let { b ->

            // Title
            if(titleRes != null) {
                // titleRes wins over titleText: with both given, only the resource is shown,
                // styled without the explicit colour the text branch passes; with neither, the
                // title is hidden.
                b.titleTV.setTextWithStyle(titleRes)
                b.titleTV.visibility = View.VISIBLE
            }else if(titleText != null) {
                b.titleTV.setTextWithStyle(text = titleText, textColor = ContextCompat.getColor(context, R.color.colorBlackLightPurple))
                b.titleTV.visibility = View.VISIBLE
            }else {
                b.titleTV.visibility = View.GONE
            }

            // Middle Subtitle
            if(subtitleRes == null) {
                // A null subtitleRes hides the subtitle.
                b.subtitleTV.visibility = View.GONE
            } else {
                b.subtitleTV.visibility = View.VISIBLE
                b.subtitleTV.setTextWithStyle(subtitleRes, textColor = ContextCompat.getColor(context, R.color.colorBlackLightPurple))
            }

            // Main Icon
            Glide.with(context).load(iconRes).into(b.iconIV)

            // Bottom text (optional)
            if(bottomIconRes != null) {
                // The text goes into bottomTV, but visibility is switched on its container.
                b.bottomTV.setTextWithStyle(bottomIconRes, textColor = ContextCompat.getColor(context, R.color.colorBlackLightPurple))
                b.negativeBtn.visibility = View.VISIBLE
            }else {
                b.negativeBtn.visibility = View.GONE
            }


            // Message and button text are required resource ids set with plain setText, unlike the
            // styled fields above.
            b.messageTV.setText(messageRes)
            b.positiveBtn.setText(buttonTextRes)

        }

        // actions
        dlg.userOnNegativeBtnClick = negativeClickListener?.let { listener -> { listener() } }
        // Both listeners are wrapped in a new lambda only when given, so a null listener leaves
        // the callback null rather than an empty action.
        dlg.userOnPositiveBtnClick = positiveClickListener?.let { listener -> { listener() } }


        return dlg
    }

    fun createActionDialog(
        context: Context,
        @StringRes titleRes: Int,
        @StringRes subtitleRes: Int? = null,
        @DrawableRes iconRes: Int,
        @StringRes buttonTextRes: Int? = null,
        onButtonClick: (() -> Unit)
    ): CentralInfoView {
        // Title and icon are always shown; subtitle and button appear only when their resource ids
        // are given.
        val dialog = CentralInfoView(context)

        (dialog.binding as CentralInfoBinding).let {
            it.messageView.setText(titleRes)
            if (subtitleRes != null) {
                it.subtitleView.setText(subtitleRes)
                it.subtitleView.visibility = View.VISIBLE
            } else {
                it.subtitleView.visibility = View.GONE
            }
            // Glide loads iconRes into illustrationView, which is then made visible whatever its
            // layout default.
            Glide.with(context).load(iconRes).into(it.illustrationView)
            it.illustrationView.visibility = View.VISIBLE
            // onButtonClick is attached only when buttonTextRes is given, so with no button text
            // the callback is never wired.
            if (buttonTextRes != null) {
                dialog.userOnBtnClick = { onButtonClick() }
                it.btn.visibility = View.VISIBLE
                it.btn.setText(buttonTextRes)
            } else {
                it.btn.visibility = View.GONE
            }
        }



        // Only this builder sets outside-tap closing and tap dismissal; the other two builders in
        // this object leave these flags unset.
        dialog.closeOnOutsideTap = true
        dialog.dismissOnTap = true
        return dialog
    }

}
