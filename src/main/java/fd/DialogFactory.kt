package fd

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A plain question dialog: the positive button runs the callback, the negative one closes it. */
object DialogFactory {
    fun show(
        context: Context,
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveCallback: () -> Unit,
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveText) { _, _ -> positiveCallback() }
        .setNegativeButton(negativeText, null)
        .create()
}
