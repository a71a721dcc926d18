/*
 * Opens a status dialog, shows loading and starts preparing and uploading the current asset. The
 * title shows the asset's date if it has one, the body is hidden and the footer shows fileName2.
 */
package app.pritavo

import android.view.View
import com.bravovik.remotefortcl.R
import ui.dialog.DialogFactory
import java.text.SimpleDateFormat
import java.util.Locale

internal fun PritaVoFragment.showStatusCoroutine() {
    this.context?.let { ctx ->
        val statusDialog = DialogFactory.createSimpleDialog(
            ctx, R.string.startup_status_initializing
        )
        // Kind 2 matches neither the previous-page action (0) nor the next-page action (1).
        statusDialog.setUserOnCancelBtnClick(PageNavAction(this, 2))
        pushDialog(statusDialog)
    }
    // Throws when fileAsset is null, after the dialog has been pushed.
    val file = fileAsset!!
    showLoading()
    viewBinding?.let { binding ->
        file.date?.let { date ->
            val dateString = SimpleDateFormat("dd MMMM HH:mm", Locale.getDefault()).format(date)
            viewBinding?.titleView?.text = dateString
        }
        prepareAndUpload(file)
        binding.bodyLayout.visibility = View.GONE
        binding.toolbar.displayedChild = 0
        binding.footerView.text = file.fileName2
    }
}
