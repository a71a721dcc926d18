/*
 * Deferred UI step that pushes a fragment's view below the top bar unless the ad host asks to
 * overlay it, then raises the top bar and sets canReplaceFragment. The four untyped arguments are
 * cast by position (binding, fragment, activity, ad host), so passing them in another order throws
 * ClassCastException.
 */
package app.ui.topbar

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ads2.PelreLixBaseActivity
import com.bravovik.remotefortcl.databinding.ActivityPelreLixNewBinding as MainContainerBinding
import container.AdHost

@Suppress("UNCHECKED_CAST")
class DeferredActionRunnable(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) : Runnable {
    override fun run() {
        val b = first; val c = second; val d = third; val e = fourth
        when (kind) {
            // Kinds 0 to 5 are in DeferredActionRunnable.rest.kt: their screens are not built yet.
            else -> {
                val hostActivity = b as MainContainerBinding
                val chromeDepth = hostActivity.topBar.getHeight()

                val target = (c as Fragment).view
                // If the fragment has no view yet, nothing changes, and canReplaceFragment stays
                // as it was.
                if (target != null) {
                    val chromeIndex = target.layoutParams as ViewGroup.MarginLayoutParams

                    val chromeManager = e as AdHost
                    // Example: with a 120 px top bar, topMargin becomes 120 when the ad host does
                    // not overlay and 0 when it does.
                    val marginTop = if (!chromeManager.shouldOverlayTopBar()) {
                        chromeDepth
                    } else {
                        0
                    }

                    chromeIndex.topMargin = marginTop
                    target.setLayoutParams(chromeIndex)

                    hostActivity.topBar.bringToFront()
                    (d as PelreLixBaseActivity).canReplaceFragment = true
                }
            }
        }
    }

}
