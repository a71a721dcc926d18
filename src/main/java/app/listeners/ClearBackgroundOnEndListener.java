/*
 * Only the end callback does work; start, cancel and repeat are empty. Because Animator calls
 * onAnimationEnd after a cancel as well, a cancelled animation still clears the background and
 * runs onEnd.
 */
package app.listeners;

import android.animation.Animator;
import android.view.View;

/**
 * when the animation has ended, clear the view's background if visibility is 0, then run onEnd
 */

public final class ClearBackgroundOnEndListener implements Animator.AnimatorListener {
	
	public final Runnable onEnd;
	public final int visibility;
	public final View view;
	
	public ClearBackgroundOnEndListener(int visibility, View view, Runnable onEnd) {
		this.visibility = visibility;
		this.view = view;
		this.onEnd = onEnd;
	}

	@Override
	public final void onAnimationStart(Animator animator) { }

	@Override
	public final void onAnimationCancel(Animator animator) { }

    @Override
	public final void onAnimationEnd(Animator animator) {
		// 0 equals View.VISIBLE, so only a view that ends up visible loses its background; any
		// other value keeps it.
		if (visibility == 0) {
			view.setBackground(null);
		}
		// onEnd may be null; the background step above still runs.
		if (onEnd != null) {
			onEnd.run();
		}
	}

	@Override
	public final void onAnimationRepeat(Animator animator) { }
}
