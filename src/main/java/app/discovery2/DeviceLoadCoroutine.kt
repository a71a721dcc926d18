/*
 * Runs loadDeviceDataBody for the given device UUID and dialog view on the main dispatcher,
 * suspending the caller until it finishes.
 */
package app.discovery2

import app.details.BottomDeviceDetailsDialogView
import app.remote.bridge.TypedHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun TypedHolder.loadDeviceData(
    deviceUuid: String,
    uiElements: BottomDeviceDetailsDialogView
) = withContext(Dispatchers.Main) {
    loadDeviceDataBody(deviceUuid, uiElements)
}
