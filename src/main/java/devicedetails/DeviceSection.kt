package devicedetails

import devicedetails.lists.DeviceComponent

/** One group of the details sheet: its title and the rows it loads (null or empty: no group). */
interface DeviceSection {
    val name: String
    suspend fun loadItems(): List<DeviceComponent>?
}
