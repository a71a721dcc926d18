/*
 * Runs callback from onAnimationEnd, which Animator also calls after a cancel, so callback runs
 * whether the animation finished or was cancelled.
 */
package app.listeners;


import android.animation.Animator;

/**
 * A listener for when the animation has ended
 */
public final class RunOnAnimationEndListener implements Animator.AnimatorListener {
	public final Runnable callback;

	public RunOnAnimationEndListener(Runnable callback) {
		this.callback = callback;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
        // A null callback turns the listener into a no-op.
        if (callback != null) {
			callback.run();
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
