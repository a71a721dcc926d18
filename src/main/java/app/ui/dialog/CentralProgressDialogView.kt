/*
 * Shows a centred progress dialog whose view flipper starts on the progress page (child 0) and
 * switches to the error page (child 1) through showError. updateProgress sets the status text from
 * a string resource and animates the progress ring. The cancel container and the go-back button
 * share one ScaleTouchListener, which hands each touch to a new CallbackDispatcher built with this
 * dialog.
 */
package app.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.touch.feedback.ScaleTouchListener
import app.ui.actions.CallbackDispatcher
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.DialogCentralProgressBinding as CentralProgressBinding
import ui.dialog.BaseCentralDialog

class CentralProgressDialogView(context: Context): BaseCentralDialog(context) {

    var onCancelBtnClick: ((dialog: CentralProgressDialogView)-> Unit)? = null

    /**
     * Wraps the action so that its return value is discarded and it fits the Unit-returning
     * onCancelBtnClick type.
     */
    fun setUserOnCancelBtnClick(action: (CentralProgressDialogView) -> Any?) {
        onCancelBtnClick = { action(it) }
    }
    private val cancelTouchListener = ScaleTouchListener({ CallbackDispatcher(this, 24)(it) })

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_central_progress, this, false)
        addView(view)
        val binding = CentralProgressBinding.bind(view)
        return binding
    }

    override fun setupViews() {
        super.setupViews()

        tag = "CentralProgressDialogView"

        (binding as CentralProgressBinding).viewFlipper.displayedChild = 0

        (binding as CentralProgressBinding).cancelContainer.setOnTouchListener(cancelTouchListener)
        (binding as CentralProgressBinding).goBackBtn.setOnTouchListener(cancelTouchListener)
    }

    /**
     * Also hides both status texts; if the throwable has no localized message, the generic error
     * string is shown instead.
     */
    fun showError(error: Throwable) {
        (binding as CentralProgressBinding).viewFlipper.displayedChild = 1

        (binding as CentralProgressBinding).statusTv.visibility = View.GONE
        (binding as CentralProgressBinding).statusSubtitleTv.visibility = View.GONE

        (binding as CentralProgressBinding).errorTv.text = error.localizedMessage ?: this.context.getString(R.string.generic_error)
    }

    override val crashUniqueIdentifier: String = "cpdv"

    fun updateProgress(messageId: Int, progress: Float?) = updateProgress(this, messageId, progress)

    companion object {

        // progress must not be null, because the !! throws NullPointerException before the ring
        // animates, although the status text has already been set; the ring animates over 250 ms.
        fun updateProgress(dialog: CentralProgressDialogView, messageId: Int, progress: Float?) {
            val message = dialog.context.getString(messageId)
            (dialog.binding as CentralProgressBinding).statusTv.text = message
            (dialog.binding as CentralProgressBinding).progressRing.setProgressWithAnimation(progress!!, 250L)
        }

    }
}
