/*
 * Handles the dialog's positive button: a null or blank entry resumes the waiting PIN request with
 * a UserPartialPin failure, any other text with success. The shared flag lets only the first
 * resume through.
 */
package com.bravovik.remotefortcl.adapters.smart.connect

import connection.ConnectResult
import dialog.BottomInputDialog
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation

class PinInputCallback(
    val resumed: AtomicBoolean,
    val k: Continuation<ConnectResult<String>>
) : Function2<BottomInputDialog, String?, Unit> {
    override fun invoke(dlg: BottomInputDialog, value: String?) {
        if (value.isNullOrBlank()) PinRequestCoroutine.resumeOnce(resumed, k, ConnectResult.Failure(PairingRequestError.UserPartialPin))
        else PinRequestCoroutine.resumeOnce(resumed, k, ConnectResult.Success(value))
    }
}
