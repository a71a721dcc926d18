package app.listeners

import android.view.View
import com.bravovik.remotefortcl.viewsused.AppToolbarView

/** Shows the toolbar's shadow once the content under it has scrolled. */
fun bindScrollToolbar(scrollView: View, toolbar: AppToolbarView) {
    scrollView.setOnScrollChangeListener(ToolbarScrollListener(toolbar))
}
