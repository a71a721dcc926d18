/*
 * Applies the quick start choice through the repository's command sender and resumes the dialog
 * continuation. It resumes with true when send returns null and with false for any other value. If
 * the storage delegate is not the expected adapter type, it returns without resuming.
 */
package app.device.remote

import app.commands.RemoteDelegateHub
import app.devices.DeviceRepository
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

suspend fun awaitDialogResult(viewModel: RemoteDelegateHub, quickStart: Boolean, continuation: CancellableContinuation<Any?>) {
    // Only a Roku adapter can apply the quick start setting
    val rokuAdapter = (viewModel.presenterRef.storageDelegate as DeviceRepository) as? RokuAdapter ?: return
    val dialogResult = rokuAdapter.commandSender.send(quickStart)
    dialogResult?.let {
        if (continuation.isActive) {
            continuation.resume(false)
        }
    } ?: run {
        if (continuation.isActive) {
            continuation.resume(true)
        }
    }
}
