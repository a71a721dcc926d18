package results

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.connection.ui.MediaPicker
import app.media.list.CastMediaFragment

/**
 * The result of a picker a screen opened; kind 3: the cast screen's "add" picker, whose photos and
 * videos join the grid. A result that brings none, or comes after the view has gone, adds nothing.
 */
class ActivityResultHandler(private val fragment: CastMediaFragment, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            3 -> {
                val context = fragment.context ?: return
                MediaPicker.pickMultiple(context, result)?.let { fragment.adapter.addItems(it) }
            }
        }
    }
}
