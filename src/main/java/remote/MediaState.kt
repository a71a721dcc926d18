package remote

import app.devices.DeviceRepository

/**
 * The media pad's view of the TV: it exists only while a TV is connected, so a pad without one
 * sends nothing and hides its volume rocker.
 */
class MediaState(val adapter: DeviceRepository) {
    // The pad draws nothing for the state itself; its callers only need to know a TV is there.
    fun show() {}
}
