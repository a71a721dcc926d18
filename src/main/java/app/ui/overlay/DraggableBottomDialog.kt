/*
 * Slides an OverlayDialog up from the bottom of its ConstraintLayout parent and back down on
 * dismissal, with drag support through a DimOverlayHelper bound to this dialog.
 * setInitialLayoutParams first ties the dialog's top to the parent's bottom, centers it and
 * reserves navigation-bar space. onShow then runs animateConstraint with popDuration, and
 * removeDialog runs it with the sides swapped and dismissDuration. If the parent is not the
 * expected layout, each of these three runs its callback at once, so a caller's completion still
 * fires.
 */
package app.ui.overlay

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.dialog2.OverlayDialog
import app.listeners.animateConstraint
import app.listeners.centerHorizontallyInParent
import app.listeners.connectWithDefaults
import app.window.WindowBarUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.R
import common.AppContext

abstract class DraggableBottomDialog(context: Context) : OverlayDialog(
    context
), FloatListener {
    /**
     * Created with this dialog as host; setDraggable uses its host.dialog and updateAction.
     */
    val dragHandler: DimOverlayHelper = DimOverlayHelper(this)

    open var autoLayoutSet = false
    /**
     * When false, setInitialLayoutParams adds a coloured strip behind the navigation bar.
     */
    open var transparentNavBar = false
    /**
     * These durations are handed to animateConstraint by onShow and removeDialog.
     */
    open var popDuration = 300L
    open var dismissDuration = 200L

    override fun onValue(value: Float) {}

    override fun onShow(dismissTask: Runnable?) {
        val container = parent as? ConstraintLayout
        if (container == null) {
            dismissTask?.run()
            return
        }
        // Outside-tap gestures are bound to the container, not to the dialog.
        if (closeOnOutsideTap) {
            tapHandler.attachGestures(container)
        }

        animateConstraint(
            ConstraintSet.TOP,
            ConstraintSet.BOTTOM,
            container,
            ConstraintSet.BOTTOM,
            0,
            popDuration,
            dismissTask
        )
    }

    override fun removeDialog(taskDispatcher: Runnable?) {
        val container = parent as? ViewGroup
        if (container == null) {
            taskDispatcher?.run()
            return
        }
        FirebaseCrashlytics.getInstance()
            .log("$crashUniqueIdentifier: dialogWillDismiss. Animating...")
        animateConstraint(
            ConstraintSet.BOTTOM,
            ConstraintSet.TOP,
            container,
            ConstraintSet.BOTTOM,
            0,
            dismissDuration,
            taskDispatcher
        )
    }

    override fun setInitialLayoutParams(completion: Runnable) {
        FirebaseCrashlytics.getInstance()
            .log("$crashUniqueIdentifier: setInitialLayoutParams()")

        val constraintLayout = parent as? ConstraintLayout
        if (constraintLayout == null) {
            completion.run()
            return
        }

        // Ties the dialog's top to the parent's bottom with no margin, so it starts below the
        // parent's bottom edge.
        connectWithDefaults(
            ConstraintSet.TOP,
            constraintLayout,
            ConstraintSet.BOTTOM,
            0,
        )
        centerHorizontallyInParent()
        alpha = 1f
        if (!transparentNavBar) {
            val constraintLayout = parent as? ConstraintLayout

            if (constraintLayout != null) {
                // add a view at the bottom of the parent covering the nav bar
                val navBarHeight = with(WindowBarUtils) { getNavigationBarHeight() }
                val navBarView = View(
                    context,
                )
                navBarView.id = 12221
                navBarView.setBackgroundColor(
                    ContextCompat.getColor(
                        navBarView.context,
                        R.color.colorDialogBackground
                    )
                )
                // Added at index 0, first in drawing order, yet a Z of the dialog's own Z plus 20
                // draws it above the dialog.
                navBarView.translationZ = translationZ + 20
                val navBarLayoutParams =
                    ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        navBarHeight
                    )
                navBarLayoutParams.bottomToBottom = ConstraintSet.PARENT_ID
                navBarLayoutParams.startToStart = ConstraintSet.PARENT_ID
                navBarLayoutParams.endToEnd = ConstraintSet.PARENT_ID
                navBarView.layoutParams = navBarLayoutParams
                constraintLayout.addView(navBarView, 0)
            }
        }

        // Bottom padding is set whether or not the strip was added, keeping content clear of the
        // navigation bar.
        val navBarHeight = with(WindowBarUtils) { getNavigationBarHeight() }
        binding.root.setPadding(
            binding.root.paddingLeft,
            binding.root.paddingTop,
            binding.root.paddingRight,
            navBarHeight
        )

        completion.run()
    }


    final override fun onAttach() {
        // Throws ClassCastException unless the params are ConstraintLayout.LayoutParams; the
        // dimension is truncated to whole pixels.
        layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
            val maxWidthPx = resources.getDimension(R.dimen.bottom_dialog_max_width).toInt()
            width = maxWidthPx
        }
    }

    final override fun onDetach() {
        // Reads the is_tablet preference, default false: true keeps the max-width dimension, and
        // false widens the dialog to MATCH_PARENT.
        if (AppContext.prefs().getBoolean("is_tablet", false
        )) {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                val maxWidthPx = resources.getDimension(R.dimen.bottom_dialog_max_width).toInt()
                width = maxWidthPx
            }
        } else {
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
        }
    }

    fun setDraggable(draggable: Boolean) {
        if (draggable) {
            // Drags start on the dialog view itself. Passing false clears any touch listener on
            // it, not only this one.
            dragHandler.host.dialog?.setOnTouchListener(dragHandler.updateAction)
        } else {
            dragHandler.host.dialog?.setOnTouchListener(null)
        }
    }
}
