// The avatar grid of EditDeviceDetailsDialog.kt: its adapter (GridChoiceAdapter, whose click kind
// 9 of app.zenveza.ClickHandler and icon entries model.AppEntry are not built) and the grid layout
// step run when the sheet shows (TaskDispatcher kind 18, still in TaskDispatcher.rest.kt). This file
// stays out of the build (see README.md); the nickname part is built.
package app.dialogs

import app.dispatch.TaskDispatcher

    private val adapter = GridChoiceAdapter(this)

    /*
    on shown
     */

    override fun onShow(runnable: Runnable) {
        val contentView = binding.rv
        // Posting to rv defers the task past this call, so super.onShow below runs first.
        contentView.post(TaskDispatcher(18, contentView, this))
        super.onShow(runnable)
    }
