/*
 * Extends BaseSmartDevice with a mutable canConnectManually flag and sets its pin type to
 * LAST_CONNECTED_DEVICE by default.
 */
package com.bravovik.remotefortcl.adapters.smart.devices

import db.BaseSmartDevice

class LastConnectedDevice(
    name: String, ip: String,
    var canConnectManually: Boolean
) : BaseSmartDevice(name, ip), PinnedSmartDevice {
    override var pinType: PinType = PinType.LAST_CONNECTED_DEVICE
}
