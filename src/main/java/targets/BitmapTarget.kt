package targets

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** A Glide target for a bitmap that hands it, and the clearing, to onReady and onCleared. */
abstract class BitmapTarget : CustomTarget<Bitmap>() {
    abstract fun onReady(bitmap: Any)

    abstract fun onCleared(placeholder: Drawable?)

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = onReady(resource)

    override fun onLoadCleared(placeholder: Drawable?) = onCleared(placeholder)
}
