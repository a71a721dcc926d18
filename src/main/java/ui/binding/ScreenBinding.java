/*
 * Holds the views of three screen layouts in shared fields, with layoutKind recording which
 * constructor was used: 0, 1 or 2. Fields are typed View or Object so that each constructor can
 * put different widget types in them. For example, previewView receives a PlayerView, a
 * RoundImageView or an AppCompatImageView. getRoot returns rootLayout, the first argument, for
 * every kind.
 */
package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.bravovik.remotefortcl.addtomodulesssss.views.InstructionalLinearLayout;
import com.bravovik.remotefortcl.addtomodulesssss.views.RoundImageView;
import com.bravovik.remotefortcl.addtomodulesssss.views.zoomableimageview.ZoomableImageView;
import com.bravovik.remotefortcl.viewsused.AppToolbarView;
import com.bravovik.remotefortcl.viewsused.IfYouNeedHelpView;

public final class ScreenBinding implements ViewBinding {

    public final int layoutKind;
    public final ConstraintLayout rootLayout;
    public final View titleView;
    /**
     * The only view field that is a ConstraintLayout under every constructor.
     */
    public final ConstraintLayout bodyLayout;
    public final View previewView;
    public final View footerView;
    public final View headerView;
    public final View helpView;
    public final View instructionsView;
    /**
     * Holds an AppCompatEditText in kind 0, a ShimmerLayoutBinding in kind 1 and an
     * AppCompatImageView in kind 2. Check layoutKind before casting.
     */
    public final Object inputField;
    /**
     * Holds an AppToolbarView in kind 0, a ViewFlipper in kind 1 and an AppCompatImageView in kind
     * 2.
     */
    public final View toolbar;


    /**
     * Kind 0: argument names do not match fields. For example, flt goes to titleView, vvvv to
     * previewView and clyyee to headerView.
     */
    public ScreenBinding(
            ConstraintLayout rootView,
            FrameLayout flt,
            ConstraintLayout clyyy,
            PlayerView vvvv, FrameLayout fl, ConstraintLayout clyyee, IfYouNeedHelpView t, InstructionalLinearLayout l, AppCompatEditText e, AppToolbarView toobar
    ) {
        this.layoutKind = 0;
        this.rootLayout = rootView;
        this.titleView = flt;
        this.bodyLayout = clyyy;
        this.previewView = vvvv;
        this.footerView = fl;
        this.headerView = clyyee;
        this.helpView = t;
        this.instructionsView = l;
        this.inputField = e;
        this.toolbar = toobar;

    }

    /**
     * Kind 1: bodyLayout goes to headerView, previewView to titleView, flt to footerView and fl to
     * bodyLayout. The toolbar field gets the ViewFlipper.
     */
    public ScreenBinding(
            ConstraintLayout rootView,
            AppCompatTextView bodyLayout,
            AppCompatTextView previewView,
            AppCompatTextView flt,
            RoundImageView vvvv, ConstraintLayout fl, ZoomableImageView clyyy, RoundImageView clyyee, ShimmerLayoutBinding t, AppToolbarView l, ViewFlipper flippppe) {
        this.layoutKind = 1;
        this.rootLayout = rootView;
        this.headerView = bodyLayout;
        this.titleView = previewView;
        this.footerView = flt;
        this.previewView = vvvv;
        this.bodyLayout = fl;
        this.helpView = clyyy;
        this.instructionsView = clyyee;
        this.inputField = t;
        this.toolbar = flippppe;

    }

    /**
     * Kind 2: previewView goes to titleView, clyyy to bodyLayout, lolimg to toolbar and the last
     * argument, clayyx, to headerView.
     */
    public ScreenBinding(
            ConstraintLayout rootView,
            LinearLayoutCompat flt,
            AppCompatImageView previewView,
            LinearLayoutCompat vvvv,
            AppCompatImageView fl, ConstraintLayout clyyy, AppCompatImageView clyyee, AppCompatTextView tee, AppCompatImageView ffml, AppCompatImageView t, AppCompatImageView all, AppCompatImageView l, AppCompatImageView powerest, AppCompatImageView omgg, AppCompatImageView z, AppCompatImageView lolimg, ConstraintLayout clayyx) {
        this.layoutKind = 2;
        this.rootLayout = rootView;
        this.titleView = previewView;
        this.footerView = fl;
        this.bodyLayout = clyyy;
        this.previewView = clyyee;
        this.helpView = ffml;
        this.instructionsView = l;
        this.inputField = z;
        this.toolbar = lolimg;
        this.headerView = clayyx;

    }

    @Override
    public View getRoot() {
        switch (this.layoutKind) {
            case 0:
                return rootLayout;
            case 1:
                return rootLayout;
            default:
                return rootLayout;

        }
    }

}
