/*
 * Holds the root, icon and label views of a header layout. The caller supplies the variant as
 * layoutKind, and getRoot returns the same rootLayout for every value.
 */
package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class HeaderBinding implements ViewBinding {

    /**
     * Any int is accepted. The value only labels the variant, since every branch of getRoot
     * returns rootLayout.
     */
    public final int layoutKind;
    public final ConstraintLayout rootLayout;
    public final AppCompatImageView iconView;
    public final AppCompatTextView labelView;


    public HeaderBinding(
            ConstraintLayout rootView,
            AppCompatImageView iconView,
            AppCompatTextView labelView, int layout
    ) {
        this.layoutKind = layout;
        this.rootLayout = rootView;
        this.iconView = iconView;
        this.labelView = labelView;

    }

    @Override
    public View getRoot() {
        switch (this.layoutKind) {
            case 0:
                return rootLayout;
            case 1:
                return rootLayout;
            case 2:
                return rootLayout;
            default:
                return rootLayout;

        }
    }

}
