package app.ui.topbar;

import com.bravovik.remotefortcl.topbar.TopBarView;

import ui.binding.TopBarLayoutBinding;

/**
 * Gives access to a top bar view and its layout binding.
 */
public interface TopBarHolder {
    TopBarView getTopBarView();

    TopBarLayoutBinding getBinding();
}
