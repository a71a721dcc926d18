/*
 * Shows a draggable bottom sheet with a title, subtitle, one text field and submit and cancel
 * buttons, and reports the outcome through nullable callback properties. createBinding resolves
 * every required view. setupViews then attaches the touch handlers and the field's text, focus and
 * editor listeners, each built with this dialog as target. The submitted flag is shared by the
 * submit path here and the cancel path in DialogClickAction, so whichever runs first locks out the
 * other.
 */
package dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.dispatch.TaskDispatcher
import app.listeners.setEnabledWithAlpha
import app.touch.feedback.ScaleTouchListener
import app.ui.overlay.DraggableBottomDialog
import com.bravovik.remotefortcl.R
import ui.binding.BottomInputBinding

class BottomInputDialog(context: Context) : DraggableBottomDialog(context) {
    /**
     * Kind 0 routes taps to the submit branch of DialogClickAction; the next field uses kind 1 for
     * the cancel branch.
     */
    private val submitTouchListener = ScaleTouchListener(DialogClickAction(this, 0))
    private val cancelTouchListener = ScaleTouchListener(DialogClickAction(this, 1))
    /**
     * Receives the field's text as read at tap time, after the dialog has been dismissed; when
     * null, submitting only dismisses.
     */
    var userOnPositiveBtnClick: ((dialog: BottomInputDialog, input: String) -> Unit)? = null
    var userOnNegativeBtnClick: ((dialog: BottomInputDialog) -> Unit)? = null
    var userOnCloseIconClick: ((dialog: BottomInputDialog) -> Unit)? = null
    /**
     * Becomes true on the first submit or cancel; while true, both paths return at once.
     */
    var submitted = false

    override val crashUniqueIdentifier: String get() = "bidv"
    override fun createBinding(): ViewBinding {
        // Inflated without attaching, so the layout gets this view's layout params, then added
        // explicitly as a child.
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_input, this, false)
        addView(root)
        // id of the view currently looked up, reported if it is missing
        var id = R.id.cancelBtn
        // Each labelled block looks up one view and jumps out on null, falling through to the
        // throw; for example, a missing inputET reports inputET's resource name.
        run cancelBtn@{
            val cancelBtn = ViewBindings.findChildViewById<com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView>(root, R.id.cancelBtn) ?: return@cancelBtn
            id = R.id.inputET
            run inputET@{
                val inputET = ViewBindings.findChildViewById<AppCompatEditText>(root, R.id.inputET) ?: return@inputET
                id = R.id.submitBtn
                run submitBtn@{
                    val submitBtn = ViewBindings.findChildViewById<com.bravovik.remotefortcl.addtomodulesssss.views.AppButtonView>(root, R.id.submitBtn) ?: return@submitBtn
                    id = R.id.subtitleTV
                    run subtitleTV@{
                        val subtitleTV = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.subtitleTV) ?: return@subtitleTV
                        id = R.id.titleTV
                        run titleTV@{
                            val titleTV = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.titleTV) ?: return@titleTV
                            // The cast throws ClassCastException if the layout root is not a
                            // ConstraintLayout.
                            return BottomInputBinding(root as ConstraintLayout, cancelBtn, inputET, submitBtn, subtitleTV, titleTV)
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
    }

    override fun setupViews() {
        (binding as BottomInputBinding).apply {
            submitBtn.setOnTouchListener(submitTouchListener)
            cancelBtn.setOnTouchListener(cancelTouchListener)
            submitBtn.setEnabledWithAlpha(true)
            inputET.addTextChangedListener(DialogTextWatcher(this@BottomInputDialog, 0))
            inputET.setOnFocusChangeListener(FocusChangeListener(this@BottomInputDialog, 0))
            inputET.setOnEditorActionListener(EditorActionListener(this@BottomInputDialog, 0))
        }
    }

    override fun onShow(r: Runnable?) {
        // The rest of the show sequence runs once TaskDispatcher 13 has focused the input.
        super.onShow(TaskDispatcher(13, this, r))
    }

    fun confirmSubmit(action: () -> Unit) {
        // Checked and set before the action runs, so a second tap or Enter press is ignored.
        if (submitted) return
        submitted = true
        (binding as BottomInputBinding).apply {
            submitBtn.setEnabledWithAlpha(true)
            cancelBtn.setEnabledWithAlpha(true)
            inputET.isEnabled = false
            action.invoke()
        }
    }
}
