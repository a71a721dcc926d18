/*
 * Shows a draggable bottom sheet for switching session state, with switch, learn-more and cancel
 * buttons whose taps go to StateChangerClickAction kinds 0, 1 and 2. createBinding resolves the
 * views, and setupViews decorates the learn-more label and attaches the touch handlers. Callers
 * must put a SessionState in switchBtn's tag before a switch or learn-more tap, because both
 * actions cast that tag.
 */
package dialog

import android.app.Activity
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.TextUtilsCompat
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.touch.feedback.ScaleTouchListener
import app.ui.overlay.DraggableBottomDialog
import com.bravovik.remotefortcl.R
import app.session.SessionState
import ui.binding.StateChangerBinding
import java.util.Locale

class StateChangerDialog(context: Activity) : DraggableBottomDialog(context) {
    private val switchTouchListener = ScaleTouchListener(StateChangerClickAction(this, 0))
    private val learnMoreTouchListener = ScaleTouchListener(StateChangerClickAction(this, 1))
    private val cancelTouchListener = ScaleTouchListener(StateChangerClickAction(this, 2))
    var userOnSwitchClick: ((dialog: StateChangerDialog, state: SessionState) -> Unit)? = null
    var userOnLearnMoreClick: ((dialog: StateChangerDialog, state: SessionState) -> Unit)? = null
    var userOnCancelClick: ((dialog: StateChangerDialog) -> Unit)? = null

    override val crashUniqueIdentifier: String get() = "bscdv"
    /**
     * Each labelled block exits on a missing view, leaving id on that view so the throw names its
     * resource.
     */
    override fun createBinding(): ViewBinding {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_state_changer, this, false)
        addView(root)
        // id of the view currently looked up, reported if it is missing
        var id = R.id.cancelBtn
        run cancelBtn@{
            val cancelBtn = ViewBindings.findChildViewById<com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView>(root, R.id.cancelBtn) ?: return@cancelBtn
            id = R.id.learnMoreBtn
            run learnMoreBtn@{
                val learnMoreBtn = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.learnMoreBtn) ?: return@learnMoreBtn
                id = R.id.subtitleTV
                run subtitleTV@{
                    val subtitleTV = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.subtitleTV) ?: return@subtitleTV
                    id = R.id.switchBtn
                    run switchBtn@{
                        val switchBtn = ViewBindings.findChildViewById<com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView>(root, R.id.switchBtn) ?: return@switchBtn
                        id = R.id.titleTV
                        run titleTV@{
                            // titleTV must exist, or the throw names it, yet it is not passed to
                            // StateChangerBinding.
                            ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.titleTV) ?: return@titleTV
                            return StateChangerBinding(root as ConstraintLayout, cancelBtn, learnMoreBtn, subtitleTV, switchBtn)
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
    }

    override fun setupViews() {
        (binding as StateChangerBinding).apply {
            // getLayoutDirectionFromLocale returns 0 for left-to-right locales, which get a right
            // arrow; right-to-left locales get a left arrow.
            val style = if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 0) "\u2192" else "\u2190"
            // The arrow is appended after a space to the current text, so each call adds another
            // arrow.
            learnMoreBtn.text = "${learnMoreBtn.text} $style"
            switchBtn.setOnTouchListener(switchTouchListener)
            cancelBtn.setOnTouchListener(cancelTouchListener)
            learnMoreBtn.setOnTouchListener(learnMoreTouchListener)
        }
    }
}
