package app.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import app.dispatch.TaskDispatcher
import com.bravovik.remotefortcl.databinding.QuickInputBinding
import app.listeners.hideSoftInput
import app.touch.feedback.ScaleTouchListener
import app.ui.actions.CallbackDispatcher
import app.ui.overlay.DraggableBottomDialog
import dialog.DialogTextWatcher
import dialog.EditorActionListener

class QuickInputDialog(context: Context) : DraggableBottomDialog(context) {

    var userOnDoneClick: ((dialog: QuickInputDialog) -> Any?)? = null
    // The dialog is passed first, as DialogTextWatcher and EditorActionListener call them.
    var userOnTextChange: ((dialog: QuickInputDialog, newCharacter: String, text: String) -> Any?)? = null
    var userOnImeActionClick: ((dialog: QuickInputDialog, imeAction: Int) -> Any?)? = null
    var userOnDeleteClick: ((dialog: QuickInputDialog, currText: String) -> Any?)? = null

    internal var initialUsableHeight: Int = 0
    internal var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    internal var inputText = ""

    /**
     * Passing true attaches the inflated layout directly to this dialog view.
     */
    override fun createBinding() = QuickInputBinding.inflate(LayoutInflater.from(context), this, true)
    override val crashUniqueIdentifier = "bqidv"

    override fun setupViews() {
        tag = 9575
        // Not draggable: DraggableBottomDialog adds its drag listener only through setDraggable(true).
        closeOnOutsideTap = true
        dismissOnTap = true

        (binding as QuickInputBinding).closeIv.setOnTouchListener(touchListener)
        // Code 1 is shared by the editor-action and text-watcher listeners here;
        // EditDeviceDetailsDialog passes 2 to the same listener types.
        (binding as QuickInputBinding).inputField.setOnEditorActionListener(EditorActionListener(this, 1))
        (binding as QuickInputBinding).inputField.addTextChangedListener(DialogTextWatcher(this, 1))
    }

    /**
     * Hides the soft input, ignoring any failure, before passing the task on
     */
    override fun removeDialog(completion: Runnable?) {
        try {
            hideSoftInput()
        } catch (e: Exception) {
        }
        super.removeDialog(completion)
    }

    /**
     * On dialog shown
     */
    override fun onShow(runnable: Runnable?) {
        // The task is wrapped with code 17 before it reaches the base class, which runs it once
        // the dialog has slid in.
        val taskDispatcher = TaskDispatcher(17, this, runnable)
        super.onShow(taskDispatcher)
    }

    /*
    Touch listener
     */

    private val touchListener: ScaleTouchListener = ScaleTouchListener({
        CallbackDispatcher(
            this,
            16)(it)
    })
}
