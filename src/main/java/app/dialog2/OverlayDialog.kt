/*
 * Base for dialogs drawn as overlays inside the activity window. push wraps the view in a
 * transparent full-screen container, stacks that on top of the decor view, optionally dims behind
 * it, and after layout hands off to setInitialLayoutParams. dismiss reverses this: it unhooks tap
 * handling on the decor view, optionally runs hideDim and removeDialog, then removeOverlay
 * detaches the container and fires the dismissal callbacks. Subclasses supply the binding, the
 * layout and the removal animation.
 */
package app.dialog2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.helpers.CommonUtils
import app.listeners.ensureViewId
import app.listeners.removeFromParent
import com.google.firebase.crashlytics.FirebaseCrashlytics

abstract class OverlayDialog(context: Context) : ConstraintLayout(context) {

    /**
     * This is the container that push creates, so it is null before push and after removeOverlay.
     */
    val overlayView: ViewGroup?
        get() = parent as? ViewGroup
    val overlayHandler = DialogDimController(this)
    val tapHandler = GestureHelper(this)
    /**
     * Runs during construction, before subclass properties are initialized, so createBinding must
     * not read them.
     */
    var binding: ViewBinding = createBinding()
    var dialogDidDismissed: (() -> Unit)? = null
    var dismissOnTap: Boolean = false
    var closeOnOutsideTap: Boolean = false
    var dimBehind = false
    /**
     * The dim controller and tap helper reach the dialog through this property, so overriding it
     * redirects them.
     */
    open val dialog: OverlayDialog?
        get() = this
    abstract val crashUniqueIdentifier: String

    companion object {
        const val NONE = 0
    }

    init {
        tag = 3035
    }

    abstract fun createBinding(): ViewBinding

    abstract fun onShow(setUp: Runnable?)

    /** Runs before the dialog is shown, to set its starting look. */
    open fun prepareForShow() {}

    /** Wires the dialog's views; runs once the dialog is in a window. */
    open fun setupViews() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so setupViews runs again if the view is reattached.
        setupViews()
    }

    /** Margins for landscape (onAttach) and portrait (onDetach). */
    open fun onAttach() {}

    open fun onDetach() {}

    abstract fun setInitialLayoutParams(setUp: Runnable)

    abstract fun removeDialog(completion: Runnable?)

    open fun onOverlayRemoved() {}


    fun dismiss(animate: Boolean = true, onAnimationEnd: Runnable? = null) {
        FirebaseCrashlytics.getInstance().log("$crashUniqueIdentifier: dismiss")

        // Stop listening for taps on the overlay's container
        (overlayView?.parent as? ViewGroup)?.let { dialogView ->
            dialogView.setOnTouchListener(null)
            // The parent of the container is the decor view, so its listener is cleared, and the
            // detector dropped, only while the container is still attached.
            tapHandler.detector = null
            Log.d("DialogViewTapHandler", "disableTapToDismiss: gesture detector removed")
        }
        if (animate) {
            DialogDimController.hideDim(overlayHandler)
            // removeOverlay runs only once the subclass's removal step calls back.
            removeDialog {
                removeOverlay(onAnimationEnd)
            }
        } else {
            // onAnimationEnd is run here rather than passed on, so it fires exactly once even when
            // the overlay is already gone.
            removeOverlay(null)
            onAnimationEnd?.run()
        }
    }

    fun removeOverlay(onAnimationEnd: Runnable?) {
        // With no container nothing below runs, so a second removal fires no callbacks.
        overlayView?.also {
            it.removeFromParent()
            onOverlayRemoved()
            (context as? Activity)?.also(CommonUtils::setOnlyLastChildInteractive)
            dialogDidDismissed?.invoke()
            onAnimationEnd?.run()
        }
    }

    fun dismissIfTappable() {
        if (dismissOnTap) {
            dismiss(false)
        }
    }

    fun push(dim: Boolean = true, onBeforeLayout: ((OverlayDialog) -> Unit)? = null) {
        // Unwraps ContextWrapper layers until an AppCompatActivity appears; a context that is not
        // a wrapper ends the loop with null.
        val activity: AppCompatActivity? = run {
            var c = context
            while (c is ContextWrapper) {
                if (c is AppCompatActivity) {
                    return@run c
                }
                c = c.baseContext
            }
            return@run null
        }

        if (activity == null) {
            throw RuntimeException("Dialog context is no legal! Should be activity!")
        }

        FirebaseCrashlytics.getInstance().log("$crashUniqueIdentifier: pop")

        dimBehind = dim

        // prep
        ensureViewId()
        // fullscreen parent
        val overlayContainer = ConstraintLayout(activity).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(0)
            tag = 89215
        }
        // add
        overlayContainer.addView(this)
        alpha = 0f
        // inflate in root activity
        (overlayHandler.dialog.dialog?.parent as? View)?.run {
            (context as? AppCompatActivity)?.run {
                val decor = window.decorView as ViewGroup
                // Index childCount puts the container above every existing decor child, and only
                // that last child is then left interactive.
                decor.addView(overlayContainer, decor.childCount)
                CommonUtils.setOnlyLastChildInteractive(this)
            }
        }
        if (dim) {
            DialogDimController.showDim(overlayHandler)
        }
        // after layout
        binding.root.post {
            onBeforeLayout?.invoke(this)
            // The show chain: the width for the orientation (onAttach/onDetach), then onShow.
            setInitialLayoutParams(DialogLayoutTask(this, null, 1))
        }
    }

}
