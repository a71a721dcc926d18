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
            // Any other kind (the status dialog's cancel, which ShowStatusCoroutine sets) is in
            // PageNavAction.rest.kt with that coroutine.
        }
    }
}
