/*
 * Holds the views of one of two dialog layouts so that screens can reach them by field. Each
 * constructor writes its arguments into the same fields in a different order and records the
 * layout in layoutKind: the first constructor sets 1 and the second sets 0. getRoot returns
 * rootLayout, the first argument of either constructor, so the kind does not change the root.
 */
package ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView;
import com.bravovik.remotefortcl.viewsused.AppToolbarView;

public final class DialogBinding implements ViewBinding {
    /**
     * Fixed by the constructor: 1 for the first form and 0 for the second. Check it before casting
     * a generically typed field.
     */
    public final int layoutKind;
    public final ConstraintLayout rootLayout;
    public final AppButtonView appButton;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final ConstraintLayout container;
    public final AppCompatTextView captionText;
    /**
     * Typed View because the first constructor stores an AppCompatSeekBar here and the second
     * stores an AppButtonView.
     */
    public final View seekBar;
    /**
     * Holds a ConstraintLayout in kind 1 and a ViewFlipper in kind 0.
     */
    public final ViewGroup contentContainer;
    /**
     * Holds an AppCompatTextView in kind 1 and a LinearLayoutCompat in kind 0.
     */
    public final View helperView;
    public final AppCompatImageView iconView;
    public final AppToolbarView toolbar;


    /**
     * Kind 1: argument names do not match fields. For example, positiveButton goes to seekBar,
     * progressbar to contentContainer and helplinear to toolbar.
     */
    public DialogBinding(
            ConstraintLayout rootView,
            AppButtonView right,
            AppCompatTextView header,
            AppCompatTextView alertText,
            ConstraintLayout alertIcon,
            AppCompatTextView negativeButton,
            AppCompatSeekBar positiveButton, ConstraintLayout progressbar, AppCompatTextView e,
            AppCompatImageView rrrr, AppToolbarView helplinear) {
        this.layoutKind = 1;
        this.rootLayout = rootView;
        this.appButton = right;
        this.titleText = header;
        this.subtitleText = alertText;
        this.container = alertIcon;
        this.captionText = negativeButton;
        this.seekBar = positiveButton;
        this.contentContainer = progressbar;
        this.helperView = e;
        this.iconView = rrrr;
        this.toolbar = helplinear;

    }

    /**
     * Kind 0: clyyee goes to container, header to contentContainer, progressbar to seekBar and the
     * last argument to captionText.
     */
    public DialogBinding(
            ConstraintLayout rootView,
            AppButtonView right,
            ConstraintLayout clyyee,
            ViewFlipper header,
            AppCompatTextView alertText,
            AppCompatImageView alertIcon,
            LinearLayoutCompat negativeButton,
            AppCompatTextView positiveButton, AppButtonView progressbar, AppToolbarView e, AppCompatTextView rrrr) {
        this.layoutKind = 0;
        this.rootLayout = rootView;
        this.appButton = right;
        this.container = clyyee;
        this.contentContainer = header;
        this.titleText = alertText;
        this.iconView = alertIcon;
        this.helperView = negativeButton;
        this.subtitleText = positiveButton;
        this.seekBar = progressbar;
        this.toolbar = e;
        this.captionText = rrrr;

    }

    @Override
    public View getRoot() {
        switch (this.layoutKind) {
            case 0:
                return rootLayout;
            default:
                return rootLayout;

        }
    }

}
