package navigation

import android.app.Activity
import android.view.View
import app.dialog2.OverlayDialog
import category.AppCategory
import com.bravovik.remotefortcl.topbar.TopBarView

/**
 * What the container's fragments and the top bar ask of the host: its top bar, its dialogs and
 * the feature to show.
 */
interface AppNavigation {
    val activity: Activity?
    val cBParent: Any

    fun topBarHeight(): Int
    fun topBarView(): TopBarView
    fun showCategory(category: AppCategory)
    fun hideTopBarMenu()
    fun showTopBarMenu()
    fun refreshTopBar()
    fun updateTopBarTitle()
    fun resetTopBarButtons()
    fun setTopBarVisible(show: Boolean)
    fun remoteActivityDidLoaded(btnsContainer: View)
    fun showDialog(dialog: OverlayDialog)
}
