package naming

import app.helpers.CommonUtils
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice

/** The name a saved TV is shown by: its nickname, else the name it announced. */
suspend fun loadDeviceName(device: SavedContactableDevice): String =
    CommonUtils.getNickname(device).ifEmpty { CommonUtils.getName(device) }
