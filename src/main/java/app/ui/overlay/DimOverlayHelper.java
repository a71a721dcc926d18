package app.ui.overlay;


import android.graphics.Color;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import app.dialog2.OverlayDialog;
import app.dorvizo.ViewTouchHandler;

import kotlin.Lazy;
import kotlin.LazyKt;


/**
 * Handles the "Dim Behind" background of an overlay.
 */
public final class DimOverlayHelper {
    public final DraggableBottomDialog host;
    // The dialog's bottom padding over the navigation bar, which the drag adds to the finger's
    // distance from the screen's bottom.
    public final Lazy lazyState;
    public final ViewTouchHandler updateAction;
    public long startTime;
    // The drag's state: the finger's distance from the screen's bottom at the last event, the
    // finger's y when it went down, and the dialog's offset from its place (0 down to -height).
    public float dimEnd;
    public float dimStart;
    public float dimAlpha;

    public DimOverlayHelper(DraggableBottomDialog host) {
        this.host = host;

        this.lazyState = LazyKt.lazy(() -> host.getBinding().getRoot().getPaddingBottom());
        this.updateAction = new ViewTouchHandler(this, 1);
    }

    /**
     * Sets the overlay background to its configured color, with the alpha scaled by the multiplier.
     */
    public static void applyDim(OverlayDialog context, float alphaMultiplier) {
        View trackView = context.getOverlayView();
        // Without an overlay view there is nothing to colour, so the call does nothing.
        if (trackView == null) return;

        // Extract the base color from the configuration
        int baseColor = context.getOverlayHandler().dimColor;

        // Alpha of the base color as 0.0-1.0
        float configOpacity = Color.alpha(baseColor) / 255f;
        // Worked example: base alpha 128 gives 128/255 ≈ 0.502. With a multiplier of 0.5,
        // (int)(0.502 × 0.5 × 255) = 64.
        float finalOpacity = (configOpacity * 100f) / 100f;

        // When dim-behind is off, the background is left as it was.
        if (context.getDimBehind()) {
            // Apply the final calculated alpha to the color
            int finalColor = ColorUtils.setAlphaComponent(
                    baseColor,
                    (int) (finalOpacity * alphaMultiplier * 255)
            );
            trackView.setBackgroundColor(finalColor);
        }
    }
}
