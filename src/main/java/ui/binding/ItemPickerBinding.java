package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The views of the single-choice list dialog (dialog_bottom_single_choice_list) that
 * SingleChoiceListView looks up.
 */
public final class ItemPickerBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;
    public final AppCompatImageView closeIv;
    public final RecyclerView itemsRv;
    public final AppCompatTextView title;

    public ItemPickerBinding(
            ConstraintLayout rootLayout,
            AppCompatImageView closeIv,
            RecyclerView itemsRv,
            AppCompatTextView title
    ) {
        this.rootLayout = rootLayout;
        this.closeIv = closeIv;
        this.itemsRv = itemsRv;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
