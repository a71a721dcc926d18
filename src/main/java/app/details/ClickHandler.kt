/*
 * Handles a view click according to the integer kind fixed at construction. Kind 0 reads the
 * owner's saved details item in a coroutine and passes its id to the owner's callback, split by
 * whether the device is connected. Any other kind calls CommonUtils.launchCoroutines with the
 * owner.
 */
package app.details

import android.view.View
import app.util.CommonUtils
import devicedetails.SavedDeviceDetailsItem
import kotlinx.coroutines.launch

class ClickHandler(local: BottomDeviceDetailsDialogView, hid: Int) : (View) -> Unit {

    private val kind = hid
    private val owner = local

    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                val scope = owner.scope ?: return
                scope.launch {
                    // An unsaved or missing item ends the coroutine without calling back.
                    val item = owner.detailsItem?.value() as? SavedDeviceDetailsItem ?: return@launch
                    val connected = item.connected
                    val id = item.id
                    if (connected) {
                        val callback = owner.callback ?: return@launch
                        callback.onConnectedDeviceClick(owner, id)
                    } else {
                        val callback = owner.callback ?: return@launch
                        callback.onDisconnectedDeviceClick(owner, id)
                    }
                }
            }
            1 -> {
                CommonUtils.launchCoroutines(owner)
            }
            else -> {
                CommonUtils.launchCoroutines(owner)
            }
        }
    }
}
