package cast

import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.connection.ui.MediaFileInfo as MediaAsset
import app.media.list.CastMediaFragment
import app.remote.assets.RemoteUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loader.MediaLoader
import keys.KeySegment

// The IR pattern's two segments for the audio-jack sender, and the cast screen's photo loader (type
// 0, target the CastMediaFragment); the class's other members (library copies of many kinds whose
// dependencies are not built) are in CompositeHelper.rest.kt, lines unchanged.
class CompositeHelper private constructor(val type: Int, var target: Any?) : MediaLoader {

    constructor(type: Int) : this(type, null)

    override fun release() {
        RemoteUtils.cachedBytes = null
    }

    override fun loadInto(view: ImageView, asset: MediaAsset) {
        view.setColorFilter(null)
        // Only images whose drawable is a BitmapDrawable are cast; any other click does nothing.
        val drawable = view.drawable as? BitmapDrawable
        val bitmap = drawable?.bitmap
        if (bitmap != null) {
            (target as CastMediaFragment).lifecycleScope.launch(Dispatchers.Main) {
                CastImageUploader(this@CompositeHelper, asset, bitmap).upload()
            }
        }
    }

    // Splits the key into two segments whose lengths are given by the third and fourth entries.
    constructor(key: IntArray) : this(7, null) {
        val header = if (key.size > 0) key[0] else 0
        // scale is 0 when key[1] is missing or not positive, which avoids dividing by zero.
        val scale = if (key.size > 1 && key[1] > 0) (4.14514645E06 / key[1]).toInt() else 0
        val firstLength = (if (key.size > 2) key[2] else 0) * 2
        val secondLength = (if (key.size > 3) key[3] else 0) * 2
        val secondStart = firstLength + 4
        // For key [h, s, 2, 3, …] the first segment starts at 4 with length 4 and the second
        // starts at 8 with length 6, so the key needs at least 14 entries.
        if (secondStart + secondLength <= key.size) {
            target = arrayOf(
                KeySegment.fromArray(scale, 4, firstLength, key),
                KeySegment.fromArray(scale, secondStart, secondLength, key)
            )
        } else {
            // A short key still leaves two segments in target, so later readers of target get an
            // array either way.
            target = arrayOf(KeySegment(2), KeySegment(2))
            Log.e("Key", "Invalid key (" + firstLength + ", " + secondLength + ", " + key.size + ")")
        }
    }

    /** The segments the key constructor put in target: the once sequence and the repeat sequence. */
    @Suppress("UNCHECKED_CAST")
    val tracks: Array<KeySegment> get() = target as Array<KeySegment>
}
