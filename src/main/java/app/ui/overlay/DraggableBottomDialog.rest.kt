package app.ui.overlay
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.dialog2.OverlayDialog
import app.dispatch.TaskDispatcher
import app.listeners.animateConstraintPost
import app.listeners.centerHorizontallyInParent
import app.listeners.connectWithDefaults
import app.window.WindowBarUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.R
import preferences.AppContext

// A member of DraggableBottomDialog for dragging the dialog; its drag handler (DimOverlayHelper's
// updateAction) is not built yet.

    /**
     * Passing false clears every touch listener on the dialog, not only updateAction.
     */
    fun setDraggable(draggable: Boolean) {
        if (draggable) {
            dragHandler.host.dialog?.setOnTouchListener(dragHandler.updateAction)
        } else {
            dragHandler.host.dialog?.setOnTouchListener(null)
        }
    }
