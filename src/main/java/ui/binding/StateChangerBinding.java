package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView;

/**
 * The views of dialog_bottom_state_changer that StateChangerDialog binds (the title is only checked
 * for presence), in the order its createBinding hands them over.
 */
public final class StateChangerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppButtonView cancelBtn;
    public final AppCompatTextView learnMoreBtn;
    public final AppCompatTextView subtitleTV;
    public final AppButtonView switchBtn;

    public StateChangerBinding(ConstraintLayout rootView, AppButtonView cancelBtn, AppCompatTextView learnMoreBtn,
            AppCompatTextView subtitleTV, AppButtonView switchBtn) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.learnMoreBtn = learnMoreBtn;
        this.subtitleTV = subtitleTV;
        this.switchBtn = switchBtn;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
