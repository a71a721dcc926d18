package app.helpers

import android.app.Activity
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import kotlinx.coroutines.sync.withLock
import app.discovery3.ServiceDiscovery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.view.View
import android.view.ViewGroup

object CommonUtils {

    // A saved device's fields are read under its mutex, since saving and syncing run on other
    // coroutines.
    suspend fun getAvatarName(device: SavedContactableDevice): String = device.mutex.withLock { device._avatarName }

    suspend fun getBackgroundColorName(device: SavedContactableDevice): String =
        device.mutex.withLock { device._backgroundColorName }

    suspend fun getPlatformName(device: SavedContactableDevice): String? = device.mutex.withLock { device._platformName }

    suspend fun getName(device: SavedContactableDevice): String = device.mutex.withLock { device._name }

    suspend fun getNickname(device: SavedContactableDevice): String = device.mutex.withLock { device._nickname }

    suspend fun getIp(device: SavedContactableDevice): String = device.mutex.withLock { device._ip }

    // The address a saved device last answered from; a new one is stored with the device.
    suspend fun getLastIp(device: SavedContactableDevice): String = device.mutex.withLock { device._ip }

    suspend fun setLastIp(device: SavedContactableDevice, ip: String) = device.mutex.withLock {
        if (device._ip != ip) {
            device._ip = ip
            device.needsSaving = true
        }
    }

    // The colour a saved device is shown in, by its DeviceColor name; stored with the device.
    suspend fun setBackgroundColorName(device: SavedContactableDevice, colorName: String) = device.mutex.withLock {
        if (device._backgroundColorName != colorName) {
            device._backgroundColorName = colorName
            device.needsSaving = true
        }
    }
    @JvmStatic
    fun setOnlyLastChildInteractive(activity: Activity) {
        // Only the last child of the decor view stays enabled, clickable and focusable. If the
        // decor view is not a ViewGroup, nothing changes.
        val rootView = activity.window.decorView
        if (rootView is ViewGroup) {
            val childCount = rootView.childCount

            for (i in 0 until childCount) {
                val child: View = rootView.getChildAt(i)
                val isLastChild = i == childCount - 1
                child.isEnabled = isLastChild
                child.isClickable = isLastChild
                child.isFocusable = isLastChild
                child.isFocusableInTouchMode = isLastChild
            }
        }
    }


    /**
     * Reloads the scanner's devices when none are known or a refresh is forced,
     * then resumes the scanner.
     */
    @JvmStatic
    suspend fun clearDiscoveredDevices(scanner: ServiceDiscovery, forceUpdate: Boolean) {

        var shouldUpdate = false
        // The emptiness check and the replacement each hold the lock, but discovery itself runs on
        // IO with the lock released.
        scanner.mutex.withLock {
            // refresh only when no devices are known, unless a refresh is forced
            if (scanner.devices.isEmpty() || forceUpdate) shouldUpdate = true
        }

        if (shouldUpdate) {
            val devicesServices = withContext(Dispatchers.IO) { scanner.discoveryServices() }
            scanner.mutex.withLock {
                // replace the known devices with the newly collected ones
                scanner.devices.clear()
                scanner.devices.addAll(devicesServices)
            }
        }
        // The scanner is resumed whether or not a refresh happened.
        withContext(Dispatchers.IO) { scanner.resume() }
    }
}
