/*
 * Steps the progress dialog through ten loading strings while the given scope stays active. Each
 * string appears only after a random wait of one to three seconds, the first one included, and its
 * progress value grows with its position in the list.
 */
package app.pritavo

import com.bravovik.remotefortcl.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.random.Random

internal suspend fun PritaVoFragment.loadingMessagesCoroutine(scope: CoroutineScope) {
    val msgs = listOf(
        R.string.cast_file_loading_1,
        R.string.cast_file_loading_2,
        R.string.cast_file_loading_3,
        R.string.cast_file_loading_4,
        R.string.cast_file_loading_5,
        R.string.cast_file_loading_6,
        R.string.cast_file_loading_7,
        R.string.cast_file_loading_8,
        R.string.cast_file_loading_9,
        R.string.cast_file_loading_10,
    )
    // Ten messages give 0.1 per step, so the first message shows at 0.1 and the tenth at 1.0.
    val fraction = msgs.size / 100f
    val msgsWithIndices = msgs.withIndex()
    val iter = msgsWithIndices.iterator()
    if (iter.hasNext()) {
        var (i, msg) = iter.next()
        // Each message stays one to three seconds.
        var cancelCount = Random.nextLong(1000, 3000)
        delay(cancelCount)
        // The loop ends once the scope is cancelled or the last message has been shown.
        while (scope.isActive) {
            findProgressDialog()?.updateProgress(msg, (i + 1) * fraction)
            if (iter.hasNext()) {
                val next = iter.next()
                val (j, msgNext) = next
                i = j
                msg = msgNext
                cancelCount = Random.nextLong(1000, 3000)
                delay(cancelCount)
            } else {
                break
            }
        }
    }
}
