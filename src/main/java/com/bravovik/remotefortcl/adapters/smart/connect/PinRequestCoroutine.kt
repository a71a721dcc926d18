package com.bravovik.remotefortcl.adapters.smart.connect

import app.commands.RemoteDelegateHub
import com.bravovik.remotefortcl.R
import connection.ConnectResult
import connection.NavigateContinuation
import connection.ShowPinDialog
import dialog.BottomInputDialog
import ui.binding.BottomInputBinding
import viewevents.postViewValue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal object PinRequestCoroutine {
    fun resumeOnce(
        resumed: AtomicBoolean, k: Continuation<ConnectResult<String>>, result: ConnectResult<String>
    ) {
        // compareAndSet lets exactly one caller resume; resuming a Continuation twice throws
        // IllegalStateException.
        if (resumed.compareAndSet(false, true)) {
            k.resume(result)
        }
        // If resume is called multiple times, only the first will be executed.
    }

    suspend fun requestPin(
        delegate: RemoteDelegateHub
    ): ConnectResult<String> {
        return suspendCoroutine { k: Continuation<ConnectResult<String>> ->
            val resumed = AtomicBoolean(false)
            val context = delegate.context
            // Without a context no dialog can be built, so the request fails at once.
            if (context == null) {
                resumeOnce(resumed, k, ConnectResult.Failure(PairingRequestError.MissingResourcesError))
                return@suspendCoroutine
            }

            val userCancelCallback = UserCancelCallback(resumed, k)
            val ok = PinInputCallback(resumed, k)

            // The coroutine resumes only through the two button callbacks; dragging and outside
            // taps are turned off.
            val dlg = BottomInputDialog(context).apply {
                (binding as BottomInputBinding).title.setText(R.string.input_request_title)
                (binding as BottomInputBinding).text.setText(R.string.input_request_msg)
                (binding as BottomInputBinding).input.setHint(context.getString(R.string.code))
                setDismissOnTap(true)
                userOnPositiveBtnClick = ok
                userOnNegativeBtnClick = userCancelCallback
                isDraggable = false
                isCloseOnOutsideTap = false
            }

            postViewValue(delegate, NavigateContinuation(delegate))
            postViewValue(delegate, ShowPinDialog(delegate, dlg))
        }
    }
}
