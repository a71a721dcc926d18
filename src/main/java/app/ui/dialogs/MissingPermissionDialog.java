/*
 * Central dialog that inflates its missing-permission layout and checks that each required child
 * view exists. If all are found it wraps them in a view binding; otherwise it throws with the
 * first missing view's resource name. The constructor creates three scaling touch listeners, each
 * wrapping a ViewClickHandler with this dialog and index 0, 1 or 2. setupViews attaches them to
 * the negative button, the close icon and the positive button. Callers can store separate
 * Function1 callbacks for the close icon and the two buttons through the setters, and the getters
 * return them.
 */
package app.ui.dialogs;

import app.touch.feedback.ScaleTouchListener;

import kotlin.jvm.functions.Function1;

import ui.binding.DialogCentralMissingPermissionBinding;

import ui.dialog.BaseCentralDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bravovik.remotefortcl.R;
import com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MissingPermissionDialog extends BaseCentralDialog {

    public final ScaleTouchListener negativeTouchListener;
    public final ScaleTouchListener closeTouchListener;
    public final ScaleTouchListener positiveTouchListener;
    public Function1 closeIconClickListener;
    public Function1 negativeBtnClickListener;
    public Function1 positiveBtnClickListener;

    public MissingPermissionDialog(Context context) {
        super(context);

        // Indexes 0, 1 and 2 go with the negative, close and positive listeners; keep them aligned
        // with setupViews, which attaches each listener to its view.
        negativeTouchListener = new ScaleTouchListener(new ViewClickHandler(this, 0));
        closeTouchListener = new ScaleTouchListener(new ViewClickHandler(this, 1));
        positiveTouchListener = new ScaleTouchListener(new ViewClickHandler(this, 2));
    }

    @Override
    public final ViewBinding createBinding() {
        // Inflated with attachToRoot false and then added explicitly, which makes this dialog the
        // view's parent.
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_central_missing_permission, this, false);

        addView(view);

        // Holds the id of the first required child that is missing
        int missingId = R.id.bottomContentTV;
        // Checks run in a fixed order: bottomContentTV, closeIV, negativeBtn, optionalIV,
        // positiveBtn, settings_explaination_tv, subtitle_tv, title_tv. missingId moves to each id
        // just before its lookup. Example: if negativeBtn is absent, missingId is R.id.negativeBtn
        // when the chain falls through.
        if ((AppCompatTextView) ViewBindings.findChildViewById(view, R.id.bottomContentTV) != null) {
            missingId = R.id.closeIV;
            AppCompatImageView closeIV = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.closeIV);
            if (closeIV != null) {
                missingId = R.id.negativeBtn;
                AppButtonView negativeBtn = (AppButtonView) ViewBindings.findChildViewById(view, R.id.negativeBtn);
                if (negativeBtn != null) {
                    missingId = R.id.optionalIV;
                    // bottomContentTV and optionalIV must exist but are not passed to the binding.
                    if ((AppCompatImageView) ViewBindings.findChildViewById(view, R.id.optionalIV) != null) {
                        missingId = R.id.positiveBtn;
                        AppButtonView positiveBtn = (AppButtonView) ViewBindings.findChildViewById(view,
                                R.id.positiveBtn);
                        if (positiveBtn != null) {
                            missingId = R.id.settings_explaination_tv;
                            AppCompatTextView settingsExplanationTV = (AppCompatTextView) ViewBindings
                                    .findChildViewById(view, R.id.settings_explaination_tv);
                            if (settingsExplanationTV != null) {
                                missingId = R.id.subtitle_tv;
                                AppCompatTextView subtitleTV = (AppCompatTextView) ViewBindings
                                        .findChildViewById(view, R.id.subtitle_tv);
                                if (subtitleTV != null) {
                                    missingId = R.id.title_tv;
                                    AppCompatTextView titleTV = (AppCompatTextView) ViewBindings
                                            .findChildViewById(view, R.id.title_tv);
                                    if (titleTV != null) {
                                        // The layout root must be a ConstraintLayout, or this cast
                                        // throws.
                                        return new DialogCentralMissingPermissionBinding((ConstraintLayout) view,
                                                closeIV, negativeBtn, positiveBtn, settingsExplanationTV,
                                                subtitleTV, titleTV);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/entry form of the id, which is appended to the
        // exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NotNull
    public String getCrashUniqueIdentifier() {
        // A fixed identifier, the same for every instance of this dialog.
        return "cwdv";
    }

    @Nullable
    public final Function1 getUserOnCloseIconClick() {
        return closeIconClickListener;
    }

    @Nullable
    public final Function1 getUserOnNegativeBtnClick() {
        return negativeBtnClickListener;
    }

    @Nullable
    public final Function1 getUserOnPositiveBtnClick() {
        return positiveBtnClickListener;
    }

    @Override
    public final void setupViews() {
        // Base setup runs first; the lines that follow then read getBinding() and attach the
        // constructor's touch listeners to closeIV, negativeBtn and positiveBtn.
        super.setupViews();
        setTag(Integer.valueOf(13251));
        setCloseOnOutsideTap(true);
        setDismissOnTap(true);

        ((DialogCentralMissingPermissionBinding) getBinding()).closeIV.setOnTouchListener(closeTouchListener);
        ((DialogCentralMissingPermissionBinding) getBinding()).negativeBtn.setOnTouchListener(negativeTouchListener);
        ((DialogCentralMissingPermissionBinding) getBinding()).positiveBtn.setOnTouchListener(positiveTouchListener);
    }

    /**
     * Replaces any earlier callback; null is allowed.
     */
    public final void setUserOnCloseIconClick(@Nullable Function1 listener) {
        this.closeIconClickListener = listener;
    }

    public final void setUserOnNegativeBtnClick(@Nullable Function1 listener) {
        this.negativeBtnClickListener = listener;
    }

    public final void setUserOnPositiveBtnClick(@Nullable Function1 listener) {
        this.positiveBtnClickListener = listener;
    }
}
