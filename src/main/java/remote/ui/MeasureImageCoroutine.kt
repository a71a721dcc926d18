/*
 * Resumes the continuation with the ImageView's measured width divided by the stored remote width,
 * plus the stored byte array.
 */
package remote.ui

import android.widget.ImageView
import app.remote.state.LastUsedRemoteStore
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal suspend fun measureImageCoroutine(imageView: ImageView, continuation: Continuation<Pair<Double, ByteArray>>) {
    // Missing size or data returns without ever resuming the continuation.
    val res = LastUsedRemoteStore.getLastUsedRemoteSize() ?: return

    val x = res.first.toInt()
    val y  = res.second.toInt()
    val cg = LastUsedRemoteStore.getLastUsedRemoteCg() ?: return

    // ratio of the view's measured width to the stored width
    val target = imageView.measuredWidth.toDouble() / x

    continuation.resume(Pair(target, cg))
}
