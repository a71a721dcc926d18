package ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView;

/**
 * The views of dialog_central_missing_permission that MissingPermissionDialog binds, in the order its
 * createBinding hands them over (the bottom line and the optional picture are only checked for
 * presence).
 */
public final class DialogCentralMissingPermissionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView closeIV;
    public final AppButtonView negativeBtn;
    public final AppButtonView positiveBtn;
    public final AppCompatTextView settingsExplanationTV;
    public final AppCompatTextView subtitleTV;
    public final AppCompatTextView titleTV;

    public DialogCentralMissingPermissionBinding(ConstraintLayout rootView, AppCompatImageView closeIV,
            AppButtonView negativeBtn, AppButtonView positiveBtn, AppCompatTextView settingsExplanationTV,
            AppCompatTextView subtitleTV, AppCompatTextView titleTV) {
        this.rootView = rootView;
        this.closeIV = closeIV;
        this.negativeBtn = negativeBtn;
        this.positiveBtn = positiveBtn;
        this.settingsExplanationTV = settingsExplanationTV;
        this.subtitleTV = subtitleTV;
        this.titleTV = titleTV;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
