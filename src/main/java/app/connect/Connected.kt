/*
 * State holding the adapter and platform; dispatch passes platformType to connectDevice.
 */
package app.connect

import app.devices.DeviceRepository
import platform.PlatformType
import state.AppContext

data class Connected(val adapter: DeviceRepository, val platformType: PlatformType) : AppContext()
