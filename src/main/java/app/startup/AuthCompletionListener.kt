/*
 * Handles a finished Play Services task in one of two modes. In mode 0 the target is treated as a
 * RootActivity, and the listener either continues startup or shows a sign-in error dialog. Any
 * other mode casts the target to a nullable Boolean callback.
 */
package app.startup

import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.startup.RootActivity
import kotlinx.coroutines.launch
import ui.dialog.DialogFactory

class AuthCompletionListener<T>(
    private val target: Any?,
    private val mode: Int,
) : OnCompleteListener<T> {

    override fun onComplete(t: Task<T>) {
        when (mode) {
            0 -> {
                val activity = target as RootActivity
                if (t.isSuccessful) {
                    activity.lifecycleScope.launch {
                        StartupEntryTask(activity).run()
                    }
                } else {
                    // A destroyed activity cannot host the dialog, so the failure is dropped.
                    if (activity.isDestroyed) return
                    DialogFactory.createActionDialog(
                        context = activity,
                        titleRes = R.string.error_signin,
                        subtitleRes = null,
                        iconRes = R.drawable.illu_error,
                        buttonTextRes = null,
                        onButtonClick = { }
                    ).push()
                }
            }
            else -> {
                // The callback always receives true, whatever the task's outcome; a null target is
                // skipped.
                @Suppress("UNCHECKED_CAST")
                (target as ((Boolean) -> Unit)?)?.invoke(true)
            }
        }
    }
}
