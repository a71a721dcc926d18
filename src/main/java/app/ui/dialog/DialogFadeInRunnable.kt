/*
 * Drives a two-step transition on a RemoteSearchDialog. The failure type fades the root out and
 * passes a success-type runnable to fadeOut. The success type anchors a snackbar to the title,
 * replaces the searching container with the try-now container, and fades the root back in.
 */
package app.ui.dialog

import android.view.View
import app.util4.fadeIn
import app.util4.fadeOut
import com.bravovik.remotefortcl.R
import extensions.AppContext
import ui.binding.CentralIrSearchBinding

// Fades the dialog out, then switches it to the "try now" state and fades it back in.
internal class DialogFadeInRunnable(
        private val target: RemoteSearchDialog,
        private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            RUN_TYPE_SUCCESS -> target.run {
                val dialog = this
                AppContext.showSnackbar((dialog.binding as CentralIrSearchBinding).titleTV, R.string.dialog_input_search_title_try_now)
                (dialog.binding as CentralIrSearchBinding).tryNowContainer.visibility = View.VISIBLE
                (dialog.binding as CentralIrSearchBinding).searchingContainer.visibility = View.GONE
                (dialog.binding as CentralIrSearchBinding).root.fadeIn()
            }
            RUN_TYPE_FAILURE -> target.run {
                val dialog = this
                (dialog.binding as CentralIrSearchBinding).root.fadeOut(
                        runnable = DialogFadeInRunnable(this, RUN_TYPE_SUCCESS)
                )
            }
        }
    }

    companion object{
        /**
         * These constants are private, so outside callers must pass the raw values 0 or 1 to the
         * constructor; any other value makes run do nothing.
         */
        private val RUN_TYPE_SUCCESS = 1
        private val RUN_TYPE_FAILURE = 0
    }
}
