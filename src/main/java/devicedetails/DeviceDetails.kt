package devicedetails

/** A source of the rows the details sheet shows for one service of a found device. */
interface DeviceDetails : DeviceSection {
    fun getDisplayName(): String

    // The group's title is the service's name.
    override val name: String get() = getDisplayName()
}
