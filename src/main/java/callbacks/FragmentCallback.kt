package callbacks

import android.view.View
import app.media.Direction
import app.raltevio.RalteVioFragment
import app.signals.AdSignalUtils

/**
 * The click of a media-pad button (kind 3): the button's tag, 0 to 6, names the key it sends,
 * in the order of the pad's button row (the same order MainThreadTask.buttonFromTag reads, which
 * stays out of the build with its merged class).
 */
class FragmentCallback(private val fragment: RalteVioFragment, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val button = when (view.tag.toString().toInt()) {
            0 -> Direction.SELECT
            1 -> Direction.BACK
            2 -> Direction.HOME
            3 -> Direction.END
            4 -> Direction.START
            5 -> Direction.REWIND
            6 -> Direction.FASTFORWARD
            else -> throw RuntimeException("What is this btn tag: ${view.tag}")
        }
        AdSignalUtils.launchOverlayJob(fragment, button)
    }
}
