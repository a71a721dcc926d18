/*
 * Contract for a host that exposes its TopBarView, that view's binding and the banner ad height as
 * an int.
 */
package app.ui.topbar;

import com.bravovik.remotefortcl.topbar.TopBarView;

import com.bravovik.remotefortcl.databinding.TopBarViewBinding;

public interface TopBarHolder {
    TopBarView getTopBarView();

    TopBarViewBinding getBinding();

    int getBannerAdHeight();
}
