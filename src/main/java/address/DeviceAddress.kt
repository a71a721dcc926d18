package address

import app.helpers.CommonUtils
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice

/** The address a saved device is reached at. */
suspend fun getIp(device: SavedContactableDevice): String = CommonUtils.getIp(device)
