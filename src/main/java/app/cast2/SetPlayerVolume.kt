/*
 * Updates the dialog's progress, reading the shared index at invoke time, so changes made after
 * construction are seen.
 */
package app.cast2

import app.ui.dialog.CentralProgressDialogView
import kotlin.jvm.internal.Ref

class SetPlayerVolume(private val progressDialog: CentralProgressDialogView, private val trackIndexRef: Ref.IntRef, private val volume: Float) {
    operator fun invoke() {
        progressDialog.updateProgress(trackIndexRef.element, volume)
    }
}
