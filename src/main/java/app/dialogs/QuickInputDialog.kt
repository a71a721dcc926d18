package app.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import app.dialog2.DialogLayoutTask
import app.dispatch.TaskDispatcher
import app.listeners.hideSoftInput
import app.touch.feedback.ScaleTouchListener
import app.ui.actions.CallbackDispatcher
import app.ui.overlay.DraggableBottomDialog
import dialog.DialogTextWatcher
import dialog.EditorActionListener
import ui.binding.QuickInputBinding

class QuickInputDialog(context: Context) : DraggableBottomDialog<QuickInputBinding>(context) {

    var userOnDoneClick: ((text: String) -> Any)? = null
    var userOnTextChange: ((text: String, start: Int, count: Int) -> Unit)? = null
    var userOnImeActionClick: ((text: String, imeAction: Int) -> Unit)? = null
    var userOnDeleteClick: ((currText: String, deleteIndex: Int) -> Any?)? = null

    internal var initialUsableHeight: Int = 0
    internal var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var inputText = ""

    /**
     * Passing true attaches the inflated layout directly to this dialog view.
     */
    override fun createBinding() = ui.binding.QuickInputBinding.inflate(LayoutInflater.from(context), this, true)
    override fun getCrashUniqueIdentifier() = "bqidv"

    override fun setupViews() {
        tag = 9575
        draggable = false
        closeOnOutsideTap = true
        dismissOnTap = true

        binding.closeIv.setOnTouchListener(touchListener)
        // Code 1 is shared by the editor-action and text-watcher listeners here;
        // EditDeviceDetailsDialog passes 2 to the same listener types.
        binding.inputET.setOnEditorActionListener(EditorActionListener(this, 1))
        binding.inputET.addTextChangedListener(DialogTextWatcher(this, 1))
    }

    /**
     * Hides the soft input, ignoring any failure, before passing the task on
     */
    override fun contentDispatcher(task: TaskDispatcher) {
        try {
            hideSoftInput(this)
        } catch (e: Exception) {
        }
        super.contentDispatcher(task)
    }

    /**
     * On dialog shown
     */
    override fun onShow(runnable: Runnable) {
        // The cast fails with a ClassCastException if any Runnable other than a DialogLayoutTask
        // is passed. The task is wrapped with code 17 before it reaches the base class.
        val taskDispatcher = TaskDispatcher(17, this, runnable as DialogLayoutTask)
        super.onShow(taskDispatcher)
    }

    /*
    Touch listener
     */

    private val touchListener: ScaleTouchListener = ScaleTouchListener(
        dispatchTouchDispatcher = CallbackDispatcher(
            dialog = this,
            allowedCallbackType = 16)
    )
}
