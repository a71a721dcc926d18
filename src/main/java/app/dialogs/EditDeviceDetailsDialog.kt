package app.dialogs

import android.app.Activity
import android.view.View
import app.dispatch.TaskDispatcher
import app.listeners.hideSoftInput
import app.touch.feedback.ScaleTouchListener
import app.ui.actions.CallbackDispatcher
import app.ui.overlay.DraggableBottomDialog
import com.bravovik.remotefortcl.R
import dialog.DialogTextWatcher
import dialog.EditorActionListener
import ui.binding.EditDeviceBinding

class EditDeviceDetailsDialog(activity: Activity) : DraggableBottomDialog<EditDeviceBinding>(activity) {

    var callback: EditCallback? = null

    private val adapter = GridChoiceAdapter(this)

    /**
     * Holds the last name accepted by refreshDeviceState; checkNickname restores it when a new
     * name is rejected.
     */
    internal var currNickname = ""
    internal var currAvatar: String? = null

    override fun createBinding() = ui.binding.EditDeviceBinding.bind(View.inflate(context, R.layout.dialog_bottom_edit_device_details_grid, this))

    override fun getCrashUniqueIdentifier() = "bgcdv"

    override fun setupViews() {
        closeOnOutsideTap = true

        binding.closeIv.setOnTouchListener(ScaleTouchListener(
            dispatchTouchDispatcher = CallbackDispatcher(
                dialog = this,
                allowedCallbackType = 17)))

        // Code 2 is used by both the text watcher and the editor-action listener of this dialog.
        binding.deviceNicknameTv.addTextChangedListener(DialogTextWatcher(this, 2))

        binding.deviceNicknameTv.setOnEditorActionListener(EditorActionListener(this, 2))
    }

    /**
     * Hides the keyboard before the dialog is removed.
     */
    override fun onBeforeRemove() {
        hideSoftInput(this)
    }


    /*
    on shown
     */

    override fun onShow(runnable: Runnable) {
        val contentView = binding.rv
        // Posting to rv defers the task past this call, so super.onShow below runs first.
        contentView.post(TaskDispatcher(18, contentView, this))
        super.onShow(runnable)
    }

    /*
    interface
     */

    interface EditCallback {
        /**
         * Return true to keep newName as currNickname; false reverts the field.
         */
        suspend fun refreshDeviceState(newName: String): Boolean
        /**
         * The result is ignored by checkCallback.
         */
        suspend fun loadDeviceIcon(drawableName: String): Boolean
    }
}
