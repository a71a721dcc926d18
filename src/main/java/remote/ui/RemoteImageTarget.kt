package remote.ui

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * Shows the remote's picture, then measures it once it is laid out: the continuation gets the
 * scale from the stored remote's size to the view's, with the key layout to place at that scale.
 */
class RemoteImageTarget(
    private val imageView: ImageView,
    private val fragment: OnlineRemoteFragment,
    private val continuation: Continuation<Any?>
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        imageView.setImageBitmap(resource)
        // The width is known only after the next layout pass.
        imageView.post {
            @Suppress("UNCHECKED_CAST")
            fragment.lifecycleScope.launch {
                measureImageCoroutine(imageView, continuation as Continuation<Pair<Double, ByteArray>>)
            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
