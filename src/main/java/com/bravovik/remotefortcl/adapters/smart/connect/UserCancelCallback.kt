/*
 * Handles the dialog's negative button by resuming the waiting PIN request with a user-cancelled
 * failure; the shared flag ignores this if the request already resumed.
 */
package com.bravovik.remotefortcl.adapters.smart.connect

import connection.ConnectResult
import dialog.BottomInputDialog
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation

class UserCancelCallback(
    val resumed: AtomicBoolean,
    val k: Continuation<ConnectResult<String>>
) : Function1<BottomInputDialog, Unit> {
    override fun invoke(it: BottomInputDialog) {
        PinRequestCoroutine.resumeOnce(resumed, k, ConnectResult.Failure(PairingRequestError.UserCancelledError))
    }
}
