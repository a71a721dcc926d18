package ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * An empty strip slot (strip_item_place_holder_view), made by the strip's adapter.
 */
public final class PlaceHolderStripBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public PlaceHolderStripBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
