/*
 * A blocking dialog that shows a looping search animation with a title and one button, then runs a
 * delayed runnable a few seconds after it appears. createBinding inflates the layout and resolves
 * the four child views it needs, and setupViews fills the title, wires the button and starts the
 * animation through Glide. onShow captures the view's handler and schedules tryNowRunnable.
 * onOverlayRemoved cancels it through that same stored handler, so mainHandler is the state those
 * two calls share.
 */
package app.ui.dialog;

import app.zenveza.ClickHandler;

import app.tv.remote.RequestOptions;

import viewutil.AppContext;

import functions.Function1;

import ui.binding.CentralIrSearchBinding;

import ui.dialog.BaseCentralDialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bravovik.remotefortcl.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteSearchDialog extends BaseCentralDialog {
	/**
	 * Only stored and exposed through its accessors here; nothing in this class invokes it.
	 */
	public Function1 userOnOkClick;
	public Handler mainHandler;
	/**
	 * Kept as one instance in a field because removeCallbacks matches by identity, so a fresh
	 * runnable each time could never be cancelled.
	 */
	private final Runnable tryNowRunnable = new DialogFadeInRunnable(this, 0);

	public RemoteSearchDialog(Context context) {
		super(context);
	}

	@Override
	public final ViewBinding createBinding() {
		View view = View.inflate(getContext(), R.layout.dialog_central_ir_input_search, this);
		// id always holds the view currently being checked, so the exception names the first
		// missing one; if btnTV is absent, id is still R.id.btnTV when control reaches the throw.
		int id = R.id.animationIV;
		AppCompatImageView animationIV = ViewBindings.findChildViewById(view, R.id.animationIV);
		if (animationIV != null) {
			id = R.id.btn;
			ConstraintLayout btn = ViewBindings.findChildViewById(view, R.id.btn);
			if (btn != null) {
				id = R.id.btnTV;
				// btnTV is only checked for presence and is not passed into the binding.
				if (ViewBindings.<AppCompatTextView>findChildViewById(view, R.id.btnTV) != null) {
					id = R.id.titleTV;
					AppCompatTextView titleTV = ViewBindings.findChildViewById(view, R.id.titleTV);
					if (titleTV != null) {
						return new CentralIrSearchBinding((ConstraintLayout) view, animationIV, btn, titleTV);
					}
				}
			}
		}
		String resourceName = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	/************************************************************
	 *                       Initialization                     *
	 ***********************************************************/
	@Override
	@NotNull
	public String getCrashUniqueIdentifier() {
		return "cirisdv";
	}

	@Override
	public final void setupViews() {
		super.setupViews();
		AppContext.setTextRes(((CentralIrSearchBinding) getBinding()).titleTV, R.string.dialog_input_search_title_searching, null, null, 0, 0, 126);
		// The user must close the dialog through its own controls rather than by tapping outside
		// it.
		setCloseOnOutsideTap(false);

		((CentralIrSearchBinding) getBinding()).btn.setOnClickListener(new ClickHandler(this, 13));
		((RequestBuilder) Glide.with(this)
				.load(R.raw.animation_ir_search)
				.f(RequestOptions.REQUEST_OPTION))
				.into(((CentralIrSearchBinding) getBinding()).animationIV);
	}

	@Override
	public final void onShow(Runnable performAfterAnnouncement) {
		super.onShow(performAfterAnnouncement);

		// Stored so onOverlayRemoved can cancel through the same handler; the null check below
		// covers a view with no handler.
		mainHandler = getHandler();
		// DialogFadeInRunnable runs 4000 ms, that is 4 seconds, after the dialog is last shown.
		if (mainHandler != null) {
			// Removing first leaves at most one pending run when the dialog is shown again, and
			// restarts the delay from the latest show.
			mainHandler.removeCallbacks(tryNowRunnable);
			mainHandler.postDelayed(tryNowRunnable, 4000);
		}
	}

	@Override
	public final void onOverlayRemoved() {
		// A closed dialog is not switched to its "try now" state.
		if (mainHandler != null) mainHandler.removeCallbacks(tryNowRunnable);
	}


	/************************************************************
	 *                          Logic                           *
	 ***********************************************************/
	@Nullable
	public final Function1 getUserOnOkClick() {
		return userOnOkClick;
	}

	public final void setUserOnOkClick(@Nullable Function1 onOkClick) {
		this.userOnOkClick = onOkClick;
	}

	@Nullable
	public final Handler getMainHandler() {
		return mainHandler;
	}

	public final void setMainHandler(@Nullable Handler handler) {
		this.mainHandler = handler;
	}

}
