package com.bravovik.remotefortcl.adapters.smart.connect

import app.devices.PairingCallback
import com.bravovik.remotefortcl.R
import connection.ConnectResult
import dialog.BottomInputDialog
import ui.binding.BottomInputBinding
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
        delegate: PairingCallback
    ): ConnectResult<String> {
        return suspendCoroutine { k: Continuation<ConnectResult<String>> ->
            val resumed = AtomicBoolean(false)
            val context = delegate.getContext()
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
                (binding as BottomInputBinding).titleTV.setText(R.string.input_request_title)
                (binding as BottomInputBinding).subtitleTV.setText(R.string.input_request_msg)
                (binding as BottomInputBinding).inputET.setHint(context.getString(R.string.code))
                dismissOnTap = true
                userOnPositiveBtnClick = ok
                userOnNegativeBtnClick = userCancelCallback
                // Not draggable: DraggableBottomDialog drags only after setDraggable(true).
                closeOnOutsideTap = false
            }

            // The dialog opens over the screen the adapter reports to; the code posted it to the
            // remote screen's hub (RemoteDelegateHub), which the connection screen does not hold.
            // Its width follows the orientation, as the show sequence's DialogLayoutTask sets it.
            dlg.push(onBeforeLayout = { if (it.resources.configuration.orientation == 2) it.onAttach() else it.onDetach() })
        }
    }
}
