/*
 * Shows the toolbar's shadow while the view is scrolled more than 5 pixels down and hides it at 5
 * or less; horizontal and old positions are ignored.
 */
package app.listeners;

import android.view.View;

import com.bravovik.remotefortcl.viewsused.AppToolbarView;

/** a listener for our toolbar while scrolling */
public final class ToolbarScrollListener implements View.OnScrollChangeListener {

    public final AppToolbarView toolbar;

    public ToolbarScrollListener(AppToolbarView toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Example: scrollY 6 shows the shadow, while 5 or 0 hides it.
        boolean isScrolled = scrollY > 5;
        AppToolbarView toolbar = this.toolbar;
        toolbar.setShadowVisible(isScrolled);
    }
}
