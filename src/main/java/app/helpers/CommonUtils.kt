package app.helpers

import android.app.Activity
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import kotlinx.coroutines.sync.withLock
import android.view.View
import android.view.ViewGroup

object CommonUtils {

    // A saved device's fields are read under its mutex, since saving and syncing run on other
    // coroutines.
    suspend fun getAvatarName(device: SavedContactableDevice): String = device.mutex.withLock { device._avatarName }

    suspend fun getBackgroundColorName(device: SavedContactableDevice): String =
        device.mutex.withLock { device._backgroundColorName }

    suspend fun getPlatformName(device: SavedContactableDevice): String? = device.mutex.withLock { device._platformName }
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

}
