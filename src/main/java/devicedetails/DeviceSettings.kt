package devicedetails

/** Where the TV the details sheet shows is reached. */
fun interface DeviceSettings {
    fun address(): String
}
