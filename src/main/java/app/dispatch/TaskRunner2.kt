package app.dispatch

import com.bravovik.remotefortcl.form.FormActivity
import com.bravovik.remotefortcl.removeads.RemoveAdsActivity
import app.util4.fadeIn

/**
 * One Runnable multiplexing many small tasks by kind. The payload must be the type each kind casts
 * to, or run throws ClassCastException. Any kind not listed, including negative ones, falls to the
 * last branch.
 */
class TaskRunner2(
    val payload: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // The other kinds and the last branch are in TaskRunner2.rest.kt: their screens and
            // library helpers are not built yet.
            4 -> {
                val activity = payload as RemoveAdsActivity
                val binding = activity.binding
                fadeIn(binding.mainContainer)
                return
            }

            18 -> {
                val left = payload as FormActivity
                val binding = left.binding
                fadeIn(binding.formContainer)
                return
            }

        }
    }
}
