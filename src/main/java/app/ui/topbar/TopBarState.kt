package app.ui.topbar

import ads2.PelreLixBaseActivity
import category.AppCategory

/**
 * What the top bar calls back into: the container it sits on, for its buttons, and the feature
 * pick of its menu. The container's delegate (ads2.AdLoader) answers for the container.
 */
interface TopBarState {
    val activity: PelreLixBaseActivity?

    fun onCategorySelected(category: AppCategory)
}
