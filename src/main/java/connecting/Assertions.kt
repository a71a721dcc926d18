package connecting

import android.app.Activity
import android.content.Intent
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import app.connect.DiscoveredDevice
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice

/** Hands a TV over to the connection screen. */
object Assertions {
    fun connectDevice(activity: Activity, savedContactableDevice: SavedContactableDevice, discoveredWhere: DiscoveredDevice) {
        val intent = Intent(activity, ConnectionActivity::class.java)
        intent.putExtra("connecting_item", ConnectingItem.create(savedContactableDevice, discoveredWhere))
        activity.startActivity(intent)
    }
}
