package app.listeners;

import actions.ResetAction;

import android.animation.Animator;

/**
 * A listener for when the animation has ended
 */
public final class RunOnAnimationEndListener implements Animator.AnimatorListener {
	public final ResetAction callback;

	public RunOnAnimationEndListener(ResetAction callback) {
		this.callback = callback;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
        // This also runs after a cancel, since Animator calls onAnimationEnd after
        // onAnimationCancel. A null callback is skipped.
        if (callback != null) {
			callback.invoke();
		}
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}
}
