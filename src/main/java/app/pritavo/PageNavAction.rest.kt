// The branch of PageNavAction.kt for the status dialog's cancel: ShowStatusCoroutine, which sets it,
// is called from nowhere in the tree; this file stays out of the build (see README.md).
            else -> {
                (arg as app.ui.dialog.CentralProgressDialogView)
                // Cancelling the dialog acts the same as a back press.
                target.run { handleBackPress() }
            }
