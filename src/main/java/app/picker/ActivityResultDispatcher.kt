/*
 * Stores an activity result on CastSelectionFragment, chosen by branchId. Ids 0 and 1 keep
 * MediaPicker.pickMultiple output in pendingResult or pendingSecondResult. Any other id keeps
 * pickSingle output in pendingFileResult. Nothing is stored while the fragment has no context.
 */
package app.picker

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.connection.ui.MediaPicker

class ActivityResultDispatcher(
    val host: CastSelectionFragment,
    val branchId: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (branchId) {
            0 -> { host.context?.let { host.pendingResult = MediaPicker.pickMultiple(it, result) } }
            1 -> { host.context?.let { host.pendingSecondResult = MediaPicker.pickMultiple(it, result) } }
            else -> { host.context?.let { host.pendingFileResult = MediaPicker.pickSingle(it, result) } }
        }
    }
}
