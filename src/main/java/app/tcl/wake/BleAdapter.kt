package app.tcl.wake

import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import platform.PlatformType

/** How a TV family is woken: the ports to send magic packets to, and how long it takes to come up. */
interface BleAdapter {
    fun indicesFor(platform: PlatformType?): List<Int>
    /** The adapter's own way to wake the TV; false when it has none and packets are needed. */
    suspend fun wake(device: SavedContactableDevice): Boolean
    suspend fun pause()
    fun waitTimeFor(platform: PlatformType?): Long
}

/**
 * The port policy of app/commands/DeviceConnectionPolicy: an unknown platform gets the Android TV
 * remote port, the discard port, HTTP and Roku's ECP port; Android TV only its remote port; Roku
 * the other three. Android TV comes up in half a second, the rest in one.
 */
object WakePolicy : BleAdapter {
    override fun indicesFor(platform: PlatformType?): List<Int> = when (platform) {
        null -> listOf(6466, 9, 80, 8060)
        PlatformType.ANDROID_TV -> listOf(6466)
        PlatformType.ROKU -> listOf(9, 80, 8060)
    }

    override suspend fun wake(device: SavedContactableDevice): Boolean = false

    override suspend fun pause() {}

    override fun waitTimeFor(platform: PlatformType?): Long = if (platform == PlatformType.ANDROID_TV) 500L else 1000L
}
