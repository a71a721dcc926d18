/*
 * Keeps the views of several list-item layouts in four generic View fields, with layoutKind
 * telling how they were filled. Two constructors take the kind from the caller; the others fix it
 * at 1 and 5. getRoot returns rootView for kinds 0 to 4, cast to ConstraintLayout for kinds 0, 1
 * and 3, and returns panelView for any other kind.
 */
package ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ItemBinding implements ViewBinding {

    public final int layoutKind;
    public final View rootView;
    public final View iconView;
    public final View panelView;
    public final View labelView;

    /**
     * The caller's id becomes layoutKind. With id 0 or 3, rootView must be a ConstraintLayout or
     * getRoot throws ClassCastException.
     */
    public ItemBinding(
            View rootView,
            AppCompatImageView iconView,
            View gggg, View bl, int id
    ) {
        this.layoutKind = id;
        this.rootView = rootView;
        this.iconView = iconView;
        this.panelView = gggg;
        this.labelView = bl;

    }

    /**
     * Kind 1: iconView goes to panelView, and the last image view goes to iconView.
     */
    public ItemBinding(
            ConstraintLayout rootView,
            RelativeLayout iconView,
            AppCompatImageView textView,
            ConstraintLayout shitToRemoveEventually, AppCompatImageView awfulHackToExpandCardViewAreaLooksTerrible
    ) {
        this.layoutKind = 1;
        this.rootView = rootView;
        this.panelView = iconView;
        this.labelView = shitToRemoveEventually;
        this.iconView = awfulHackToExpandCardViewAreaLooksTerrible;

    }

    /**
     * The caller's id becomes layoutKind, so the same ConstraintLayout cast rule applies to ids 0
     * and 3.
     */
    public ItemBinding(
            View rootView,
            AppCompatTextView progressBar,
            View channelText,
            AppCompatTextView progressText, int id
    ) {
        this.layoutKind = id;
        this.rootView = rootView;
        this.panelView = progressBar;
        this.iconView = channelText;
        this.labelView = progressText;

    }

    /**
     * Kind 5 reaches the default branch of getRoot, so the root returned is emptyView, held in
     * panelView. The emptyLayout kept in rootView is not the one returned.
     */
    public ItemBinding(
            View emptyView,
            AppCompatImageView helpImage,
            RecyclerView helpText,
            ConstraintLayout emptyLayout
    ) {
        this.layoutKind = 5;
        this.panelView = emptyView;
        this.iconView = helpImage;
        this.labelView = helpText;
        this.rootView = emptyLayout;

    }

    @Override
    public View getRoot() {
        switch (this.layoutKind) {
            case 0:
                return (ConstraintLayout) rootView;
            case 1:
                return (ConstraintLayout) rootView;
            case 2:
                return rootView;
            case 3:
                return (ConstraintLayout)rootView;
            case 4:
                return rootView;
            default:
                // Reached for kind 5 and for any caller id outside 0 to 4.
                return panelView;

        }
    }

}
