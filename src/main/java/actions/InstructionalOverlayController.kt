/*
 * Finds and closes the instructions overlay that showInstructions adds to the activity's decor
 * view. Both methods locate the overlay through the wrapper tagged 27211 among the decor view's
 * direct children. The presentation view is then found inside that wrapper by its string tag.
 * TouchPadFragment's init and showInstructions fill the fields before the overlay's buttons route
 * clicks here through ItemClickHandler.
 */
package actions

import android.app.Activity
import android.view.ViewGroup
import androidx.core.view.children
import app.presentation.InstructionalPresentationView
import app.presentation.PresentationCallback
import app.presentation.PresentationItem
import app.touch.feedback.ScaleTouchListener
import app.util4.fadeOut
import app.listeners.animateBackgroundColor
import common.AppContext

class InstructionalOverlayController : PresentationCallback {

    var fragment: TouchPadFragment? = null

    var items: ArrayList<PresentationItem> = ArrayList()

    var buttonTextColor: Int = -1

    var selectedIndex: Int = -1

    /**
     * The default listener forwards to ItemClickHandler in mode 0, the page-advance mode.
     */
    var touchListener = ScaleTouchListener(ItemClickHandler(this, 0))

    fun findInstructionView(): InstructionalPresentationView? {
        // A missing fragment, or a host that is not an Activity, makes this return null.
        val host = fragment?.let { com.google.android.gms.internal.ads.d.a(it) }
        val activity = host as? Activity ?: return null
        val decor = activity.window.decorView as? ViewGroup ?: return null
        // 27211 tags the overlay wrapper added to the decor view
        val wrapper = decor.children.firstOrNull {
            it.tag == 27211
        } as? ViewGroup ?: return null
        return wrapper.findViewWithTag("InstructionalPresentationView")
    }

    fun dismissInstructions() {
        val activity = this.fragment?.activity ?: return
        // Once dismissed, the overlay no longer opens by itself when the touchpad opens.
        AppContext.prefs().putBoolean(INSTRUCTIONS_SEEN_KEY, true)
        // onEnd looks the wrapper up again by tag when the fade finishes, so it removes whichever
        // tagged child is present then, or nothing.
        val onEnd: () -> Unit = {
            val decorView = activity.window.decorView as? ViewGroup
            decorView?.children?.firstOrNull { it.tag == 27211 }?.let { decorView.removeView(it) }
        }
        val decor = activity.window.decorView as? ViewGroup
        val wrapper = decor?.children?.firstOrNull {
            it.tag == 27211
        } as? ViewGroup
        // With no wrapper, onEnd runs at once and removes nothing, but the seen flag has already
        // been stored.
        if (wrapper != null) {
            wrapper.children.firstOrNull()?.let { fadeOut(it, 500L) }
            wrapper.animateBackgroundColor(0, 500L, onEnd)
        } else {
            onEnd()
        }
    }
}
