package cast

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A Glide target for the cast screen's preview: the loaded image (a bitmap for a photo, kind 0; a
 * drawable for a video's frame, kind 1) goes to onReady; a failed load hands on null.
 */
class PreviewTarget<T : Any>(private val kind: Int, private val onReady: (Any?) -> Unit) : CustomTarget<T>() {
    override fun onResourceReady(resource: T, transition: Transition<in T>?) = onReady(resource)

    override fun onLoadFailed(errorDrawable: Drawable?) = onReady(null)

    override fun onLoadCleared(placeholder: Drawable?) {}
}
