/*
 * Forwards a task failure according to kind: kind 0 hands a failed Result to a PickerCallback; any
 * other kind sets the exception on a TaskCompletionSource.
 */
package app.download

import app.connection.ui.PickerCallback
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.TaskCompletionSource

class ExceptionForwarder(
    val target: Any,
    val kind: Int
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        when (kind) {
            0 -> {
                (target as PickerCallback)
                    .invoke(Result.failure<Any?>(exception))
            }
            else -> {
                (target as TaskCompletionSource<*>).setException(exception)
            }
        }
    }
}
