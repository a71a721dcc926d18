package ui.binding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * A strip slot that shows a word (strip_item_label_view), made by the strip's adapter.
 */
public final class LabelStripBinding implements ViewBinding {

    public final ConstraintLayout rootView;
    public final AppCompatTextView label;

    public LabelStripBinding(ConstraintLayout rootView, AppCompatTextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
