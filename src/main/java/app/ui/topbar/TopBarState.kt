package app.ui.topbar

import ads2.PelreLixBaseActivity
import category.AppCategory
import com.bravovik.remotefortcl.addtomodulesssss.views.floatingrecycleview.FloatingRecycleView

/**
 * What the top bar calls back into: the container it sits on, for its buttons, the feature pick
 * of its menu and the container's list the menu floats in. The container's delegate (ads2.AdLoader) answers for the container.
 */
interface TopBarState {
    val activity: PelreLixBaseActivity?

    fun onCategorySelected(category: AppCategory)

    fun floatingRecycleView(): FloatingRecycleView?
}
