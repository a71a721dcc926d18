/*
 * Hands a loaded preview image to the fragment's preview view, a Drawable in mode 0 and a Bitmap
 * in any other mode. A null argument is ignored, and a non-null value of the wrong type fails the
 * cast with ClassCastException.
 */
package app.media.list

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bravovik.remotefortcl.databinding.CastMediaFragmentBinding

class PreviewImageSetter(private val fragment: CastMediaFragment, private val binding: CastMediaFragmentBinding, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                val drawable = arg as Drawable?
                if (drawable != null) {
                    fragment.loadThumbnail(binding.previewIv, drawable)
                }
            }
            else -> {
                val bitmap = arg as Bitmap?
                if (bitmap != null) {
                    fragment.loadThumbnail(binding.previewIv, bitmap)
                }
            }
        }
    }
}
