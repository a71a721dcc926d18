/*
 * Requires implementers to expose a readable and writable pin type.
 */
package com.bravovik.remotefortcl.adapters.smart.devices

interface PinnedSmartDevice {
    var pinType: PinType
}
