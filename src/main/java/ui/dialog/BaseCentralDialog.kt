package ui.dialog

import android.content.Context
import android.view.ViewGroup
import app.dialog2.OverlayDialog
import app.listeners.centerHorizontallyInParent
import app.listeners.connectTopToView
import app.util4.fadeIn
import app.util4.fadeOut
import com.bravovik.remotefortcl.R

/**
 * A centered dialog base class that handles:
 * - Positioning: Centered, adjusting the top margin for Landscape/Portrait.
 * - Interactions: Outside tap-to-close logic via the tap handler.
 * - Animations: Fade In / Fade Out.
 */
abstract class BaseCentralDialog(context: Context) : OverlayDialog(context) {

    /**
     * Starts with 0 alpha to allow for the fade-in animation.
     */
    override fun prepareForShow() {
        // Fade-in starts from fully transparent, so the dialog does not flash opaque before the
        // animation.
        alpha = 0f
    }


    /**
     * Logic to remove the dialog.
     * Fades the dialog out, then runs the completion.
     */
    final override fun removeDialog(completion: Runnable?) {
        // Fade-out takes 280 ms, slightly longer than the 250 ms fade-in, and the completion is
        // handed to it.
        fadeOut(this, 280, completion)
    }

    /**
     * Logic to show the dialog.
     * Attaches the outside tap handler and fades in.
     */
    override fun onShow(completion: Runnable?) {
        // Handle "Tap Outside to Close" logic
        (parent as? ViewGroup)?.let { container ->
            if(closeOnOutsideTap) tapHandler.attachGestures(container)
        }

        // The outside tap handler is attached before fading in, and only when the parent is a
        // ViewGroup and closeOnOutsideTap is set.
        fadeIn(this, 250, action = completion)
    }

    /**
     * Applies the landscape top margin.
     */
    final override fun onAttach() {
        connectTopToView(
            resources.getDimensionPixelSize(R.dimen.central_dialog_margin_top_landscape),
            this
        )
    }

    /**
     * Applies the portrait top margin.
     */
    final override fun onDetach() {
        connectTopToView(
            resources.getDimensionPixelSize(R.dimen.central_dialog_margin_top_portrait),
            this
        )
    }

    /**
     * Centralized layout logic.
     * Centers the view horizontally, then runs the completion.
     */
    override fun setInitialLayoutParams(completion: Runnable) {
        // Center horizontally
        centerHorizontallyInParent()
        // The completion runs on the same call, right after centering.
        completion.run()
    }


}
