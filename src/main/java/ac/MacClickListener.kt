package ac

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.tcl.wake.WakeAllMacs
import app.tcl.wake.WakePolicy
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.wakeonlan.activity.WakeOnLanActivity
import common.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The guide's "check and save" button: a well-formed MAC is stored for the TV (under the key the
 * wake step reads, see ConnectedDeviceProps) and a magic packet is sent to it on each wake port;
 * anything else is marked as an error on the field and nothing is sent or stored.
 */
class MacClickListener(private val activity: WakeOnLanActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val field = activity.binding.wakeOnLanItem.macAddrField
        val mac = field.text.toString().uppercase()
        if (!MAC.matches(mac)) {
            field.error = activity.getString(R.string.mac_address_invalid)
            return
        }
        field.error = null
        val props = activity.connectedDeviceProps
        AppContext.prefs().putString(
            String.format("%s_%s_%s", props.adapterName, props.deviceName, props.macAddress), mac
        )
        activity.lifecycleScope.launch(Dispatchers.IO) {
            for (port in WakePolicy.indicesFor(null)) WakeAllMacs(listOf(mac), port).wakeAll(this)
        }
        activity.binding.supplement.text = activity.getString(R.string.mac_address_saved)
        activity.binding.supplement.visibility = View.VISIBLE
    }

    private companion object {
        val MAC = Regex("^([0-9A-F]{2}:){5}[0-9A-F]{2}$")
    }
}
