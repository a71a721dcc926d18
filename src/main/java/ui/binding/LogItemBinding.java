package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The views of list_item_central_log_dialog, one line of the latest-updates dialog. */
public final class LogItemBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final AppCompatTextView titleTv;

    public LogItemBinding(ConstraintLayout rootLayout, AppCompatTextView titleTv) {
        this.rootLayout = rootLayout;
        this.titleTv = titleTv;
    }

    @Override
    public View getRoot() {
        return rootLayout;
    }
}
