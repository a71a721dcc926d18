/*
 * Acts as the choice dialog's positive-button action. When called with that dialog, it launches
 * ForgetDeviceCoroutine on the activity's lifecycleScope with Dispatchers.IO, so the work is
 * cancelled if that lifecycle is destroyed.
 */
package app.discovery2

import androidx.lifecycle.lifecycleScope
import app.details.BottomDeviceDetailsDialogView
import app.remote.bridge.TypedHolder
import app.ui.dialog.CentralChoiceDialogView
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ForgetDeviceHandler(
    private val disposedActivity: DiscoveryActivity,
    private val holder: TypedHolder<DiscoveryActivity>,
    private val device: SavedContactableDevice,
    private val deviceName: String,
    private val callback: BottomDeviceDetailsDialogView
) : (CentralChoiceDialogView) -> Unit {

    override fun invoke(view: CentralChoiceDialogView) {
        // The view passed in here is the dialog that ForgetDeviceCoroutine dismisses at the end.
        disposedActivity.lifecycleScope.launch(Dispatchers.IO) {
            ForgetDeviceCoroutine(holder, device, disposedActivity, deviceName, callback, view).invoke()
        }
    }
}
