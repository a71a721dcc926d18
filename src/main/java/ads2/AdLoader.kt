package ads2

import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.c_2
import app.dialog2.OverlayDialog
import app.purchase.ButtonStyle
import app.ui.topbar.TopBarState
import category.AppCategory
import com.bravovik.remotefortcl.topbar.TopBarView
import keyevent.KeyAction
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * The container's delegate (not ad code, despite the name): the host forwards its top-bar and key
 * calls here, and the fragments' keys go on to keyInitiate.
 */
class AdLoader : TopBarState {
    override var activity: PelreLixBaseActivity? = null

    fun topBarHeight(): Int = activity?.getBinding()?.topBar?.height ?: 0

    fun topBarView(): TopBarView = activity!!.getBinding().topBar

    suspend fun performKeyAction(action: KeyAction, buttonStyle: ButtonStyle): Serializable? =
        activity?.keyInitiate(action, buttonStyle)

    // For callers that are not suspending: the send runs in the activity's scope.
    fun onKeyAction(action: KeyAction, buttonStyle: ButtonStyle) {
        val host = activity ?: return
        host.lifecycleScope.launch { performKeyAction(action, buttonStyle) }
    }

    fun dispatch(action: KeyAction, buttonStyle: ButtonStyle) = onKeyAction(action, buttonStyle)

    // The cast screens' name for the same send (their host callback is this delegate).
    fun sendKeyEvent(action: KeyAction, buttonStyle: ButtonStyle) = onKeyAction(action, buttonStyle)

    // A cast screen opens, or a slideshow's music track has downloaded: the interstitial shows
    // here when the key path has made it due.
    fun onFragmentSwitch() {
        activity?.showFirstInterAd()
    }

    fun onDownloadCompleted() {
        activity?.showFirstInterAd()
    }

    fun select(category: AppCategory) {
        activity?.showFragmentFor(category)
    }

    // The top bar's feature menu picks a feature.
    override fun onCategorySelected(category: AppCategory) = select(category)

    // The top bar's feature menu floats in the container's layout.
    override fun floatingRecycleView() = activity?.getBinding()?.floatingRecycleView

    fun showDialog(dialog: OverlayDialog) {
        dialog.push()
    }

    // The remote's keys are laid out (a new remote, say): no feature menu stays open over them.
    fun remoteActivityDidLoaded(btnsContainer: View) = hideTopBarMenu()

    // A tap on the content closes the feature menu when it is open.
    fun hideTopBarMenu() {
        activity?.let { c_2.a(it) }
    }

    // Opens the feature menu as a tap on the bar's title does (that tap closes an open one).
    fun showTopBarMenu() {
        if (floatingRecycleView()?.isVisible != false) return
        topBarView().let { it.onActionsFeaturesClick.onClick(it.getBinding().titleContainer) }
    }

    fun refreshTopBar() {
        activity?.getBinding()?.topBar?.requestLayout()
    }

    fun updateTopBarTitle() {
        val host = activity ?: return
        host.findCurrentFragment()?.let { host.getBinding().topBar.setFeature(it.category().title) }
    }

    // The bar's buttons as outside the strip's edit mode: all usable, the done button hidden.
    fun resetTopBarButtons() {
        activity?.getBinding()?.topBar?.setEditing(false, null)
    }

    fun setTopBarVisible(show: Boolean) {
        activity?.getBinding()?.topBar?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
