package app.helpers

import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import platform.PlatformType

// The connection screen's success steps under the names its states call them by.

fun ConnectionActivity.openPelreLix() = CommonUtils.openPelreLix(this)

suspend fun ConnectionActivity.connectDevice(platformType: PlatformType) {
    app.connect.updateConnectedStatus(this)
    CommonUtils.connectToDevice(this, platformType)
}
