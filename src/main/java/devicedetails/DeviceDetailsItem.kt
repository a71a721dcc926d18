package devicedetails

/** What the details sheet needs of any TV: where it is and whether it is the connected one. */
interface DeviceDetailsItem {
    val ip: String
    val isConnected: Boolean
}
