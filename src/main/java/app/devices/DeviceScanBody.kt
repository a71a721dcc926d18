package app.devices

import android.content.Context

/** Runs one discoverer's round; it counts as running until its start returns. */
class DeviceScanBody(
    private val entry: DeviceEntry,
    private val context: Context,
    private val targets: Set<*>
) {
    suspend fun run() {
        entry.isRunning = true
        try {
            entry.start(context, targets)
        } finally {
            entry.isRunning = false
        }
    }
}
