/*
 * Shows a two-button information dialog about quick start and suspends until one of its callbacks
 * resumes the continuation. The quickStart flag picks one of two sets of title, subtitle, positive
 * button text and illustration. The negative button gets ResponseCallback kind 5, which falls into
 * its else branch and resumes with false. The dialog is posted with the view model into
 * stateLiveData so observers can track it. The function's result is whatever value the pressed
 * button's callback resumes with.
 */
package app.device.remote

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.commands.RemoteDelegateHub
import app.ui.dialog.CentralChoiceDialogView
import com.bravovik.remotefortcl.R
import connection.DialogState
import kotlinx.coroutines.suspendCancellableCoroutine
import ui.dialog.DialogFactory

suspend fun showQuickStartDialog(
    quickStart: Boolean,
    context: Context,
    viewModel: RemoteDelegateHub
): Any? = suspendCancellableCoroutine { continuation ->
    @StringRes val title: Int
    @StringRes val subtitle: Int
    @StringRes val positiveCtaStringRes: Int
    @DrawableRes val drawable: Int
    // false selects the disable texts with the error illustration; true selects the enable texts
    // with the wake-up illustration.
    if (!quickStart) {
        title = R.string.vizio_dialog_disable_quick_start_title
        subtitle = R.string.vizio_dialog_disable_quick_start_subtitle
        positiveCtaStringRes = R.string.vizio_dialog_disable_quick_start_positive_btn
        drawable = R.drawable.illu_error
    } else {
        title = R.string.vizio_dialog_quick_start_title
        subtitle = R.string.vizio_dialog_quick_start_subtitle
        positiveCtaStringRes = R.string.vizio_dialog_quick_start_positive_btn
        drawable = R.drawable.illu_wake_up_device
    }
    val dialog: CentralChoiceDialogView = DialogFactory.showInfoDialog(
        context = context,
        titleStringRes = title,
        titleText = null,
        subtitleStringRes = subtitle,
        positiveCallback = DeviceInfoCallback(viewModel, quickStart, continuation),
        positiveCtaStringRes = positiveCtaStringRes,
        negativeCallback = ResponseCallback(5,continuation),
        negativeCtaStringRes = R.string.nope,
        illustration = drawable,
        illustrationLottie = null
    )
    // postValue may be called from any thread; LiveData delivers the value to observers on the
    // main thread.
    viewModel.stateLiveData.postValue(DialogState(viewModel, dialog))
}
