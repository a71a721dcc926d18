/*
 * Animates one constraint change with ChangeBounds. run clones the layout's current constraints
 * into a ConstraintSet, clears one anchor of startView, and connects a side of startView to a side
 * of endView with a margin. It then applies the set inside a delayed transition, so the bounds
 * move with the given interpolator and duration. endAction is attached to the transition through a
 * RunnableTransitionListener.
 */
package app.listeners;

import android.animation.TimeInterpolator;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

public final class ConstraintTransitionRunnable implements Runnable {
    public final ConstraintLayout layout;

    public final int endSide;

    public final long duration;

    public final int margin;

    /**
     * clearAnchor, startSide and endSide are ConstraintSet side constants; clearAnchor is the side
     * of startView cleared before connecting.
     */
    public final int clearAnchor;

    public final View startView;

    public final View endView;

    public final int startSide;

    public final TimeInterpolator interpolator;

    public final Runnable endAction;

    public ConstraintTransitionRunnable(ConstraintLayout layout, View startView, View endView, TimeInterpolator interpolator, long duration, int clearAnchor, int startSide, int endSide, int margin, Runnable endAction) {
        this.layout = layout;
        this.startView = startView;
        this.endView = endView;
        this.interpolator = interpolator;
        this.duration = duration;
        this.clearAnchor = clearAnchor;
        this.startSide = startSide;
        this.endSide = endSide;
        this.margin = margin;
        this.endAction = endAction;
    }

    @Override
    public final void run() {
        ConstraintLayout layout = this.layout;
        int childCount = layout.getChildCount();

        int i;
        // Children without an id are only reported on standard output; the run carries on
        // regardless.
        for(i = 0; i < childCount; ++i) {
            View child = layout.getChildAt(i);
            if (child.getId() == View.NO_ID) {
                String message = "This view doesn't have id!";
                System.out.println(message);
            }
        }

        View startView = this.startView;
        // Both ends go through ensureViewId before their getId values are used by clear and
        // connect.
        ViewUtilsKt.ensureViewId(startView);
        View endView = this.endView;
        ViewUtilsKt.ensureViewId(endView);
        ConstraintSet set = new ConstraintSet();
        // Cloning copies the current constraints, so only the anchor cleared and connected below
        // differs when the set is applied.
        set.clone(layout);
        Transition transition = new ChangeBounds();
        transition.setInterpolator(this.interpolator);
        transition.setDuration(this.duration);
        // Clearing first drops the old constraint on that anchor. For example, clear START, then
        // connect startView's START to endView's END with the margin.
        set.clear(startView.getId(), this.clearAnchor);
        set.connect(
                startView.getId(),
                this.startSide,
                endView.getId(),
                this.endSide,
                this.margin);
        transition.addListener(new RunnableTransitionListener(this.endAction));
        // beginDelayedTransition must come before applyTo so the change is captured and animated;
        // in the other order the views would jump without animation.
        TransitionManager.beginDelayedTransition(layout, transition);
        set.applyTo(layout);
    }
}
