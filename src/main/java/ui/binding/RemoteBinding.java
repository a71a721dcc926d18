package ui.binding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bravovik.remotefortcl.pelrelix.features.touchpad.TouchPadSurfaceView;
import com.bravovik.remotefortcl.topstrip.top.TopStripView;

/**
 * The touchpad's layout (fragment_online_touchpad_new), bound by hand in TouchPadFragment. The
 * root is also the content view that is placed below the container's top bar.
 */
public final class RemoteBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ConstraintLayout contentView;
    public final ConstraintLayout stripBankContainerView;
    public final TopStripView topStripView;
    public final AppCompatImageView touchAreaIV;
    /** The touch area's picture, under the names its layout job and the picture task use. */
    public final AppCompatImageView touchArea;
    public final AppCompatImageView iconView;
    public final TouchPadSurfaceView touchSurfaceView;
    public final AppCompatTextView tvQuestionMark;
    /** The question mark, which opens the instructions overlay. */
    public final AppCompatTextView instructionsButton;

    public RemoteBinding(
            ConstraintLayout root,
            ConstraintLayout stripBankContainerView,
            TopStripView topStripView,
            AppCompatImageView touchAreaIV,
            TouchPadSurfaceView touchSurfaceView,
            AppCompatTextView tvQuestionMark
    ) {
        this.root = root;
        this.contentView = root;
        this.stripBankContainerView = stripBankContainerView;
        this.topStripView = topStripView;
        this.touchAreaIV = touchAreaIV;
        this.touchArea = touchAreaIV;
        this.iconView = touchAreaIV;
        this.touchSurfaceView = touchSurfaceView;
        this.tvQuestionMark = tvQuestionMark;
        this.instructionsButton = tvQuestionMark;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
