package dialog2

import app.dialog2.OverlayDialog
import app.listeners.animateConstraint
import app.listeners.centerHorizontallyInParent
import app.listeners.connectWithDefaults
import app.listeners.statusBarHeight

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.R

import common.AppContext

/**
 * Base for dialogs that start with their bottom edge connected to the parent's top and animate in
 * and out of the parent; subclasses set the two durations.
 */
abstract class AnimatedBottomDialog(context: Context) : OverlayDialog(context) {

    /**
     * Both durations default to 0 until a subclass overrides them.
     */
    open var popDuration : Long = 0
    open var dismissDuration : Long = 0


    /**
     * pops the dialog up from the bottom of its parent, or runs [runnable] right away
     * when the parent is not a ConstraintLayout
     */
    final override fun onShow(runnable: Runnable?) {
        val layout = parent as? ConstraintLayout
        if (layout == null) {
            runnable?.run()
            return
        }
        // The log lines go into crash reports, prefixed with crashUniqueIdentifier so steps can be
        // matched to one dialog.
        FirebaseCrashlytics.getInstance().log(crashUniqueIdentifier + ": onDialogReady. Animating...")
        // assign a listener for closing the dialog when the user taps outside of it
        if(closeOnOutsideTap) tapHandler.attachGestures(layout)
        // pop the dialog up
        animateConstraint(ConstraintSet.BOTTOM, ConstraintSet.TOP, layout, ConstraintSet.TOP, duration = popDuration, endAction = runnable)
    }

    /**
     * animates the dialog out, or runs [runnable] right away when the dialog has no parent view group
     */
    final override fun removeDialog(runnable: Runnable?) {
        val group = parent as? ViewGroup
        if (group == null) {
            runnable?.run()
            return
        }
        FirebaseCrashlytics.getInstance().log(crashUniqueIdentifier + ": dialogWillDismiss. Animating...")
        // The dismiss call passes the same sides as the pop in reverse order, and runs runnable
        // when the animation finishes.
        animateConstraint(ConstraintSet.TOP, ConstraintSet.BOTTOM, group, ConstraintSet.TOP, duration = dismissDuration, endAction = runnable)
    }

    /**
     * places the dialog at its start position and, inside an activity, adds an overlay
     * of the status bar height and pads the dialog content below it
     */
    override fun setInitialLayoutParams(completion: Runnable) {
        FirebaseCrashlytics.getInstance().log(crashUniqueIdentifier + ": setInitialLayoutParams()")
        (parent as? ConstraintLayout)?.let { parent->
            alpha = 1f
            // Start position for the pop animation: the dialog's bottom connected to the parent's
            // top.
            connectWithDefaults(ConstraintSet.BOTTOM, parent, ConstraintSet.TOP)
            centerHorizontallyInParent()
            val activity = context as? Activity
            activity?.let { act ->
                val statusBarHeight = act.statusBarHeight
                parent.let { cl->
                    val overlayView = View(context)
                    overlayView.id = 12222
                    overlayView.setBackgroundColor(ContextCompat.getColor(overlayView.context, R.color.colorDialogBackgroundOverlay))
                    // Raised elevation draws the overlay above lower siblings even though it is
                    // inserted at index 0.
                    overlayView.translationZ += 20
                    // -1 is MATCH_PARENT width; the height equals the status bar height.
                    val params = ConstraintLayout.LayoutParams(-1, statusBarHeight)
                    // 0 is the parent id, so the overlay is pinned to the parent's top, start and
                    // end.
                    params.topToTop = 0
                    params.startToStart = 0
                    params.endToEnd = 0
                    overlayView.layoutParams = params
                    cl.addView(overlayView, 0)
                }
                // Adds to the existing top padding so the content sits below the status bar
                // overlay; each call adds the height again.
                binding.root.setPadding(binding.root.paddingLeft, binding.root.paddingTop + statusBarHeight, binding.root.paddingRight, binding.root.paddingBottom)
            }
        }
        // Runs even when the parent is not a ConstraintLayout or the context is not an Activity.
        completion.run()
    }

    // limits the dialog width to the bottom dialog max width
    final override fun onAttach() {
        (layoutParams as ConstraintLayout.LayoutParams).let {
            // getDimension returns pixels as a float; toInt truncates the fraction.
            it.width = this.resources.getDimension(R.dimen.bottom_dialog_max_width).toInt()
            // Reassigning layoutParams makes the view lay out again with the new width.
            layoutParams = it
        }
    }

    /**
     * The "is_tablet" preference counts as false when it has never been set.
     */
    final override fun onDetach() {
        // tablets keep the max width, other devices stretch the dialog to the parent width
        if(AppContext.prefs().getBoolean("is_tablet", false)){
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                this.width = this@AnimatedBottomDialog.resources.getDimension(R.dimen.bottom_dialog_max_width).toInt()

                this@AnimatedBottomDialog.layoutParams =
                        this
            }
        } else{
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                this.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                this@AnimatedBottomDialog.layoutParams =
                        this
            }
        }
    }
}
