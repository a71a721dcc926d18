/*
 * Runs one of several UI or error-handling actions on a single payload, picked by the integer kind
 * given at construction, so one Runnable type can be posted for different jobs. The branches cast
 * payload to the type their kind expects, so a mismatched pair fails with a ClassCastException
 * only when run() executes, not when the object is built.
 */
package app.dispatch

import com.bravovik.remotefortcl.form.FormActivity
import com.bravovik.remotefortcl.removeads.RemoveAdsActivity
import app.util4.fadeIn
import app.pelratro.PelraTroFragment
import app.remote.toggleRotation
import app.remote.updateTvName
import app.tv.remote.RemoteSessionHandler
import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import app.connection.ui.BaseConnectionFragment

class TaskRunner2(
    val payload: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // The other kinds and the last branch are in TaskRunner2.rest.kt: their screens and
            // library helpers are not built yet.
            2 -> {
                // This kind never returns normally: it always rethrows, so the error surfaces on
                // whichever thread runs this Runnable.
                val cause = payload as Throwable
                // An OutOfMemoryError stays an OutOfMemoryError, with the original kept as its
                // cause, so code that catches Error still sees it; every other Throwable is
                // wrapped in a RuntimeException.
                if (cause is OutOfMemoryError) {
                    val error = OutOfMemoryError(
                        "Firestore (25.1.4) ran out of memory. Check your queries to make sure they are not loading an excessive amount of data."
                    )
                    error.initCause(cause)
                    throw error
                } else {
                    throw RuntimeException(
                        "Internal error in Cloud Firestore (25.1.4).",
                        cause
                    )
                }
            }
            5 -> {
                val fragment = payload as BaseConnectionFragment
                fragment.onConnectionUnavailable()
                return
            }
            8 -> {
                // Action 0 is MotionEvent.ACTION_DOWN. Together with the ACTION_UP below, both at
                // (0,0) with no meta state, it feeds the field a complete synthetic tap.
                val ev = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    0,
                    0f,
                    0f,
                    0
                )
                val editText = payload as AppCompatEditText
                editText.dispatchTouchEvent(ev)
                editText.dispatchTouchEvent(
                    MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP,
                        0f,
                        0f,
                        0
                    )
                )
                return
            }
            // Kinds 4 and 18 do the same job for two screens: each fades in the container held by
            // the payload's binding.
            4 -> {
                val activity = payload as RemoveAdsActivity
                val binding = activity.binding
                fadeIn(binding.mainContainer)
                return
            }

            16 -> {
                val handler = payload as RemoteSessionHandler
                // The flag is raised before any null check, so it is set even when target is null
                // or the fragment's binding has been cleared.
                handler.flag = true
                val tv = handler.target as PelraTroFragment?
                if (tv != null) {
                    val binding = tv.binding
                    if (binding != null) {
                        tv.toggleRotation(binding.rotationView)
                        // The binding is read again after toggleRotation instead of being reused,
                        // so a binding cleared during that call is caught by this second null
                        // check.
                        val binding2 = tv.binding
                        if (binding2 != null) {
                            val name = binding2.tvNameText.text?.toString()
                            // A null or empty name skips the call, so updateTvName only ever
                            // receives non-empty text.
                            if (name != null && name != "") {
                                updateTvName(tv, name, false)
                            }
                        }
                    }
                }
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
