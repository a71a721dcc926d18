/*
 * RecyclerView smooth scroller that works with two discrete-scroll layout managers. Mode 0 casts
 * the held manager to the library's DiscreteScrollLayoutManager, and every other mode casts it to
 * the app's own class of that name. Each override switches on mode before doing anything else, so
 * the manager given to the constructor must match the mode or the cast throws ClassCastException.
 * The scroller is built with a null context and reads the layout manager it was given, not one
 * from its target.
 */
package scroll;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DiscreteScrollLayoutManager;

public final class DiscreteSmoothScroller extends LinearSmoothScroller {
    /**
     * 0 selects the library manager, and any other value selects the app's manager.
     */
    public final int mode;
    public final RecyclerView.LayoutManager layoutManager;

    public DiscreteSmoothScroller(RecyclerView.LayoutManager manager, int i) {
        super(null);
        this.mode = i;
        this.layoutManager = manager;
    }

    @Override
    public final int calculateDxToMakeVisible(View view, int i) {
        switch (this.mode) {
            case 0:
                // The held manager must be the library class here, or this cast fails.
                DiscreteScrollLayoutManager manager = (DiscreteScrollLayoutManager) this.layoutManager;
                int current = manager.c;
                throw null;
            default:
                com.bravovik.remotefortcl.views.discreeteScrollView.DiscreteScrollLayoutManager appManager = (com.bravovik.remotefortcl.views.discreeteScrollView.DiscreteScrollLayoutManager) this.layoutManager;
                // Reads the app manager's currentPosition; the cast requires the app class.
                int appCurrent = appManager.currentPosition;
                throw null;
        }
    }

    @Override
    public final int calculateDyToMakeVisible(View view, int i) {
        switch (this.mode) {
            case 0:
                DiscreteScrollLayoutManager manager = (DiscreteScrollLayoutManager) this.layoutManager;
                int current = manager.c;
                throw null;
            default:
                com.bravovik.remotefortcl.views.discreeteScrollView.DiscreteScrollLayoutManager appManager = (com.bravovik.remotefortcl.views.discreeteScrollView.DiscreteScrollLayoutManager) this.layoutManager;
                int appCurrent = appManager.currentPosition;
                throw null;
        }
    }

    @Override
    public final int calculateTimeForScrolling(int i) {
        switch (this.mode) {
            case 0:
                // Math.abs returns a non-negative value for every int except Integer.MIN_VALUE,
                // which stays negative.
                int abs = Math.abs(i);
                DiscreteScrollLayoutManager manager = (DiscreteScrollLayoutManager) this.layoutManager;
                // For any non-negative abs, min with 0 gives 0; only Integer.MIN_VALUE passes
                // through as a negative distance.
                float distance = Math.min(abs, 0);
                float span = 0;
                float fraction = Math.max(0.01F, distance / span);
                // Example, i = 300: distance 0 and span 0, so 0/0 is NaN. Math.max returns NaN
                // when either operand is NaN, NaN times 0 is NaN, and the int cast turns NaN into
                // 0. For Integer.MIN_VALUE the quotient is negative infinity, max gives 0.01, and
                // 0.01 times 0 casts to 0.
                return (int) (fraction * span);
            default:
                // Uses the same arithmetic as mode 0; the app manager is cast, but none of its
                // values are read.
                int abs2 = Math.abs(i);
                com.bravovik.remotefortcl.views.discreeteScrollView.DiscreteScrollLayoutManager appManager = (com.bravovik.remotefortcl.views.discreeteScrollView.DiscreteScrollLayoutManager) this.layoutManager;
                float distance2 = Math.min(abs2, 0);
                float span2 = 0;
                float fraction2 = Math.max(0.01F, distance2 / span2);
                return (int) (fraction2 * span2);
        }
    }

    @Override
    public final PointF computeScrollVectorForPosition(int i) {
        // As in the dx and dy overrides, mode picks the manager class to cast to before any
        // position is read.
        switch (this.mode) {
            case 0:
                DiscreteScrollLayoutManager manager = (DiscreteScrollLayoutManager) this.layoutManager;
                int current = manager.c;
                throw null;
            default:
                com.bravovik.remotefortcl.views.discreeteScrollView.DiscreteScrollLayoutManager appManager = (com.bravovik.remotefortcl.views.discreeteScrollView.DiscreteScrollLayoutManager) this.layoutManager;
                int appCurrent = appManager.currentPosition;
                throw null;
        }
    }
}
