/*
 * A bottom dialog for renaming a saved device and picking its avatar from a grid. setupViews wires
 * the close button, the nickname text watcher and the editor action to helper objects, each given
 * this dialog and a numeric code. showAvatars fills the shared GridChoiceAdapter from DeviceAvatar
 * and marks currAvatar. currNickname and currAvatar are state shared with the checkNickname and
 * checkCallback extension functions.
 */
package app.dialogs

import android.app.Activity
import android.view.View
import app.listeners.hideSoftInput
import app.touch.feedback.ScaleTouchListener
import app.ui.actions.CallbackDispatcher
import app.dispatch.TaskDispatcher
import appearance.DeviceAvatar
import model.AppEntry
import com.bravovik.remotefortcl.R
import dialog.DialogTextWatcher
import dialog.EditorActionListener
import com.bravovik.remotefortcl.databinding.DialogBottomEditDeviceDetailsGridBinding as EditDeviceBinding

class EditDeviceDetailsDialog(activity: Activity) : IconGridView(activity) {

    var callback: EditCallback? = null


    /**
     * Last accepted nickname: checkNickname stores a name here only when the callback returns
     * true, and otherwise puts this value back into the text field.
     */
    internal var currNickname = ""
    internal var currAvatar: String? = null

    /**
     * This cast holds only because createBinding inflates EditDeviceBinding.
     */
    val editBinding: EditDeviceBinding get() = binding as EditDeviceBinding

    override fun createBinding() = EditDeviceBinding.inflate(android.view.LayoutInflater.from(context), this, true)

    override val crashUniqueIdentifier: String get() = "bgcdv"

    private val adapter = GridChoiceAdapter(this)

    /*
    on shown
     */

    override fun onShow(runnable: Runnable?) {
        val contentView = editBinding.rv
        // Posted to the grid's message queue, so the task runs later rather than during this call.
        contentView.post(TaskDispatcher(18, contentView, this))
        super.onShow(runnable)
    }

    override val gridAdapter get() = adapter

    /** The avatars a saved TV can show; the current one (currAvatar) is marked. */
    fun showAvatars() {
        val avatars = DeviceAvatar.values().map { AppEntry(it.value, it.drawableRes) }
        adapter.items = ArrayList(avatars)
        // A null or unmatched currAvatar makes indexOfFirst return -1, which takeIf turns into
        // null, so no cell is highlighted.
        adapter.selectedPosition = avatars.indexOfFirst { it.name == currAvatar }.takeIf { it >= 0 }
        // The whole list was replaced, so every cell is rebound.
        adapter.notifyDataSetChanged()
    }

    override fun setupViews() {
        closeOnOutsideTap = true

        editBinding.closeIv.setOnTouchListener(ScaleTouchListener(
            clickAction = { CallbackDispatcher(
                this,
                17).invoke(it) }))

        editBinding.deviceNicknameTv.addTextChangedListener(DialogTextWatcher(this, 2))

        editBinding.deviceNicknameTv.setOnEditorActionListener(EditorActionListener(this, 2))
    }

    override fun onOverlayRemoved() {
        hideSoftInput()
    }



    /*
    interface
     */

    interface EditCallback {
        suspend fun refreshDeviceState(newName: String): Boolean
        suspend fun loadDeviceIcon(drawableName: String): Boolean
    }
}
