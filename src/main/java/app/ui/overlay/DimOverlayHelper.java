package app.ui.overlay;


import android.graphics.Color;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import app.dialog2.OverlayDialog;


/**
 * Handles the "Dim Behind" background of an overlay.
 */
public final class DimOverlayHelper {
    public final DraggableBottomDialog host;
    // The drag state (lazyResetAction, touchHandler) is in DimOverlayHelper.rest.java: dragging the
    // dialog is not built yet.
    public long startTime;
    public float startX;
    public float startY;
    public float progress;

    public DimOverlayHelper(DraggableBottomDialog host) {
        this.host = host;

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
