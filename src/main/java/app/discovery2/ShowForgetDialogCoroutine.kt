/*
 * Builds and shows the confirmation dialog for forgetting a saved device. It stops without showing
 * anything if the holder has no activity or SavedDevicesStore has no device for deviceName.
 * Otherwise it fills a CentralChoiceDialogView with a message, an icon loaded through Glide and
 * button labels. It then sets a ForgetDeviceHandler as the positive action and pushes the dialog.
 */
package app.discovery2

import android.view.View
import app.details.BottomDeviceDetailsDialogView
import app.dialog2.OverlayDialog
import app.remote.bridge.TypedHolder
import app.ui.dialog.CentralChoiceDialogView
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import java.util.Locale
import naming.loadDeviceName
import savedDevices.SavedDevicesStore
import styling.setTextWithStyle
import com.bravovik.remotefortcl.databinding.DialogCentralChoiceBinding as CentralChoiceBinding

class ShowForgetDialogCoroutine(
    private val holder: TypedHolder<DiscoveryActivity>,
    private val deviceName: String,
    private val callback: BottomDeviceDetailsDialogView
) {

    suspend operator fun invoke() {
        val disposal = holder.value ?: return
        val device = SavedDevicesStore.loadDevice(deviceName) ?: return
        val nickname = loadDeviceName(device)
        val handler = ForgetDeviceHandler(disposal, holder, device, deviceName, callback)
        val dialog = CentralChoiceDialogView(disposal)
        val dialogBinding = dialog.binding
        // For a nickname N, the message is the forget string, then a line break, then [N]? on the
        // second line.
        val msg = disposal.getString(R.string.forget) + '\n' + '[' + nickname + ']' + '?'
        val binding = dialogBinding as CentralChoiceBinding

        binding.messageTV.setTextWithStyle(text = msg)
        Glide.with(disposal)
            .load(R.drawable.illu_delete)
            .into(binding.iconIV)
        // The dialog offers only confirm and cancel.
        // The shared dialog layout has two buttons; the cancel label goes on the second one.
        binding.bottomTV.setText(R.string.cancel)
        // This reuses the forget string with its first character upper-cased under Locale.ROOT, so
        // the casing rule does not change with the device locale.
        binding.positiveBtn.text = disposal.getString(R.string.forget).replaceFirstChar { it.uppercase(Locale.ROOT) }
        dialog.userOnPositiveBtnClick = handler
        // A tap outside the dialog closes it without running the forget handler.
        dialog.closeOnOutsideTap = true
        dialog.push()
    }
}
