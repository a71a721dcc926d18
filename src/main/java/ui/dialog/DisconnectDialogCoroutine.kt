package ui.dialog

import android.content.Context
import android.view.View
import app.ui.dialog.CentralChoiceDialogView
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import naming.loadDeviceName as loadDisplayName
import com.bravovik.remotefortcl.databinding.DialogCentralChoiceBinding as CentralChoiceBinding
import ads2.BankRepository
import styling.setTextWithStyle
import state.Delay

/**
 * Builds the disconnect dialog, naming the saved device in the message when one is known.
 */
suspend fun showDisconnectDialog(
    context: Context,
    positiveClickListener: ((CentralChoiceDialogView) -> Unit)?,
): CentralChoiceDialogView {

    // Build the dialog
    val dlg = CentralChoiceDialogView(context)

    // Empty when no device is saved or it has no display name, because both null paths end in
    // orEmpty().
    val deviceName =
        // Get Device Name
        BankRepository.loadSavedDevice<SavedContactableDevice>(Delay)?.let {
            loadDisplayName(it) ?: ""
        }.orEmpty()

    // Disconnect message, followed by "\n[<DEVICE_NAME>]" when the name is known
    val msg = StringBuilder().apply {
        append(context.getString(R.string.disconnect_msg))
        // Without a name the brackets are left out, so the message never ends in "\n[]".
        if (deviceName.isNotEmpty()) {
            append("\n[")
            append(deviceName)
            append("]")
        }
    }.toString()

    // The action word is the confirm button, as the older disconnect prompt had it; cancel is the
    // bottom line.
    (dlg.binding as CentralChoiceBinding).let{
        it.messageTV.setTextWithStyle(text = msg)
        Glide.with(context).load(R.drawable.illu_disconnect).into(it.iconIV)
        it.subtitleTV.visibility = View.GONE
        it.bottomTV.setText(R.string.cancel)
        // Only the first character is upper-cased, e.g. "disconnect" becomes "Disconnect".
        it.positiveBtn.text = context.getString(R.string.disconnect).replaceFirstChar { ch -> ch.uppercase() }
    }


    // A tap outside the dialog closes it.
    dlg.closeOnOutsideTap = true
    // actions
    dlg.userOnPositiveBtnClick = positiveClickListener

    return dlg
}
