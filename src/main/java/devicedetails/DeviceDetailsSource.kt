package devicedetails

import android.content.Context
import java.io.Serializable

/**
 * What a TV family adds to the details sheet: the rows the TV reports about itself (the "General
 * information" group, after the address) and a description for a row's title.
 */
interface DeviceDetailsSource {
    suspend fun fetchDeviceInfo(context: Context, deviceSettings: DeviceSettings): Serializable?
    fun getDescription(key: String, attribute: DeviceAttribute): String?
}
