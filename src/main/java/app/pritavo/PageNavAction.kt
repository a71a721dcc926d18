package app.pritavo

// kind 0 shows the previous page, kind 1 the next page, any other kind handles the dialog's cancel button
internal class PageNavAction(private val target: PritaVoFragment, private val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                (arg as android.view.View)
                target.fileAsset?.let {
                    // Steps back one page and re-renders it. Nothing happens when no file is
                    // loaded.
                    target.pickerState--
                    target.prepareAndUpload(it)
                }
            }
            1 -> {
                (arg as android.view.View)
                target.fileAsset?.let {
                    target.pickerState++
                    target.prepareAndUpload(it)
                }
            }
            else -> {
                (arg as app.ui.dialog.CentralProgressDialogView)
                // Cancelling the dialog acts the same as a back press.
                target.run { handleBackPress() }
            }
        }
    }
}
