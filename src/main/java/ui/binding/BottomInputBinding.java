package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView;

/** The views of the bottom input dialog (layout dialog_bottom_input), as BottomInputDialog binds them. */
public final class BottomInputBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppButtonView cancelBtn;
    public final AppCompatEditText inputET;
    public final AppButtonView submitBtn;
    public final AppCompatTextView subtitleTV;
    public final AppCompatTextView titleTV;

    public BottomInputBinding(ConstraintLayout rootView, AppButtonView cancelBtn, AppCompatEditText inputET,
                              AppButtonView submitBtn, AppCompatTextView subtitleTV, AppCompatTextView titleTV) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.inputET = inputET;
        this.submitBtn = submitBtn;
        this.subtitleTV = subtitleTV;
        this.titleTV = titleTV;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
