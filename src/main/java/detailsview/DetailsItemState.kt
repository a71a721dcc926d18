package detailsview

import devicedetails.DeviceDetailsItem

/** The item the details sheet shows: a saved TV's details or a found TV's. */
class DetailsItemState(private val item: DeviceDetailsItem) {
    fun value(): DeviceDetailsItem = item
    fun getValue(): DeviceDetailsItem = item
    fun currentValue(): DeviceDetailsItem = item
}
