package app.devices

/** Stops one discoverer; notify tells it whether to report the stop to its scan callback. */
class DeviceStopJob(private val entry: DeviceEntry, private val notify: Boolean) {
    suspend fun run() {
        entry.stop(notify)
    }
}
