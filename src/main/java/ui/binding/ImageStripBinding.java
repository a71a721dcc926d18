package ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A strip slot that shows a picture (strip_item_image_view), made by the strip's adapter.
 */
public final class ImageStripBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final AppCompatImageView image;

    public ImageStripBinding(ConstraintLayout rootView, AppCompatImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
