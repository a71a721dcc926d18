/*
 * Holds a root ViewGroup, a content view and an untyped extra object for several panel layouts.
 * getRoot casts the root according to layoutKind. The general constructor takes the kind from the
 * caller, and the other fixes it at 2 and stores its second constraint layout as extra.
 */
package ui.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PanelBinding implements ViewBinding {
    public final int layoutKind;
    public final ViewGroup rootView;
    /**
     * Typed Object, so callers must cast it according to layoutKind.
     */
    public final Object extra;
    public final View contentView;

    public PanelBinding(
            ViewGroup rootView,
            Object extra,
            View contentView, int kind
    ) {
        this.layoutKind = kind;
        this.rootView = rootView;
        this.extra = extra;
        this.contentView = contentView;

    }

    public PanelBinding(ConstraintLayout constraintLayout, AppCompatImageView backgroundImage, ConstraintLayout clyy) {
        this.layoutKind = 2;
        this.rootView = constraintLayout;
        this.contentView = backgroundImage;
        this.extra = clyy;
    }

    @Override
    public View getRoot() {
        switch (this.layoutKind) {
            case 0:
                return (ConstraintLayout) rootView;
            case 1:
                // Kind 1 requires a LinearLayoutCompat root; any other ViewGroup throws
                // ClassCastException.
                return (LinearLayoutCompat) rootView;
            default:
                // Kind 2 and any other value except 1 require a ConstraintLayout root.
                return (ConstraintLayout) rootView;

        }
    }

}
