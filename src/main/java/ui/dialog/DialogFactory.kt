package ui.dialog

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.dialog.CentralInfoView
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.databinding.DialogCentralInformationBinding as CentralInfoBinding

object DialogFactory {
    /**
     * onButtonClick is registered only when buttonTextRes is given; otherwise the button is hidden
     * and the callback is dropped.
     */
    fun createActionDialog(
        context: Context,
        @StringRes titleRes: Int,
        @StringRes subtitleRes: Int? = null,
        @DrawableRes iconRes: Int,
        @StringRes buttonTextRes: Int? = null,
        onButtonClick: (() -> Unit)
    ): CentralInfoView {
        val dialog = CentralInfoView(context)

        (dialog.binding as CentralInfoBinding).let {
            it.messageView.setText(titleRes)
            if (subtitleRes != null) {
                it.subtitleView.setText(subtitleRes)
                it.subtitleView.visibility = View.VISIBLE
            } else {
                it.subtitleView.visibility = View.GONE
            }
            Glide.with(context).load(iconRes).into(it.illustrationView)
            // The icon is always shown.
            it.illustrationView.visibility = View.VISIBLE
            if (buttonTextRes != null) {
                dialog.userOnBtnClick = { onButtonClick() }
                it.btn.visibility = View.VISIBLE
                it.btn.setText(buttonTextRes)
            } else {
                it.btn.visibility = View.GONE
            }
        }



        // Either an outside tap or a tap on the dialog closes it.
        dialog.closeOnOutsideTap = true
        dialog.dismissOnTap = true
        return dialog
    }

}
