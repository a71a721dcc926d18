package devicedetails

/** A source of the rows the details sheet shows for one service of a found device. */
interface DeviceDetails {
    fun getDisplayName(): String
}
