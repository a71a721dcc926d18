package connector

import app.devices.DeviceType

/** The connectors the connection screen can try; id is what the prefs store for the last one. */
enum class ConnectorType(val id: Int, val label: String) : DeviceType {
    ANDROID_TV(0, "AndroidTV"),
    ROKU(1, "Roku");

    override val code: Int get() = id
}
